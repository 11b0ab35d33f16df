/*
 * Builds the container menu for the market block. It holds nine market slots above the player's 27
 * inventory slots and 9 hotbar slots, plus a one-time snapshot of the mobs inside the block
 * entity's scanning area. The three-argument constructor passes on to the five-argument one, which
 * resolves the block entity, runs calculateLiveCounts once, and then adds slots in an order that
 * fixes their indices: 0-8 market, 9-35 inventory and 36-44 hotbar. The shift-click logic depends
 * on that layout, while the getters hand the cached counts, per-currency totals and icons to the
 * screen.
 */
package com.github.galtevo.mobmarket.blockentity;

import com.github.galtevo.mobmarket.MobMarket;
import com.github.galtevo.mobmarket.config.CurrencyManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class MobMarketGUI extends AbstractContainerMenu {

    /**
     * Assigned only when the block at the given position is a MobMarketBlockEntity; on any other
     * path the constructor throws, so this is never null after construction.
     */
    private final MobMarketBlockEntity blockEntity;
    private final ContainerLevelAccess levelAccess;

    /**
     * Eligible plus ineligible equals the number of living mobs the scan found, and dead mobs are
     * counted nowhere. The ineligible count is always the sum of the baby and unconfigured counts
     * below.
     */
    private int liveEligibleCount = 0;
    private int liveIneligibleCount = 0;
    private int liveBabyIneligibleCount = 0;
    private int liveUnconfiguredIneligibleCount = 0;
    
    // Live tracker map of <CurrencyID String, Accumulated Amount Integer>
    private final Map<String, Integer> liveCurrencyTotals = new LinkedHashMap<>();

    // Live mapping of <CurrencyID String, ItemStack> containing the icon representation.
    private final Map<String, ItemStack> liveCurrencyIcons = new LinkedHashMap<>();

    /**
     * Reads the market position from the extra data buffer and takes the level from the player. It
     * gives the menu a new nine-slot handler instead of the block entity's own.
     */
    public MobMarketGUI(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(windowId, playerInventory, new ItemStackHandler(9), 
             extraData.m_130135_(), 
             playerInventory.f_35978_.m_9236_());
    }

    public MobMarketGUI(int windowId, Inventory playerInventory, ItemStackHandler handler, BlockPos pos, Level level) {
        super(MobMarket.MOB_MARKET_MENU.get(), windowId);

        // Used only by the reach check in m_6875_.
        this.levelAccess = ContainerLevelAccess.m_39289_(level, pos);
        BlockEntity be = level.m_7702_(pos);

        if (be instanceof MobMarketBlockEntity marketBE) {
            this.blockEntity = marketBE;
            
            // Run an initial calculation immediately.
            calculateLiveCounts();
        } else {
            // Throwing here is required, because blockEntity is final and must have a value on
            // every path that returns normally.
            throw new IllegalStateException("Clipped block entity registry token mismatch or missing instance parameters at node location!");
        }

        // Market slots (Top Row: Slots 0-8)
        for (int col = 0; col < 9; col++) {
            // Market slot col is drawn at x = 8 + col*18, so slot 0 sits at x 8 and slot 8 at x
            // 152, all on y 18.
            this.m_38897_(new SlotItemHandler(handler, col, 8 + col * 18, 18));
        }

        // Player inventory rows start at y 76, hotbar at y 134
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The inventory index col + row*9 + 9 skips the nine hotbar indices. For example,
                // row 2, col 8 gives index 35, drawn at x 152, y 112, and these rows become menu
                // slots 9-35.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 76 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col) {
            // Hotbar inventory indices 0-8 become menu slots 36-44.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 134));
        }
    }

    /**
     * Counts the mobs inside the scanning area and totals their prices per currency for the screen.
     */
    private void calculateLiveCounts() {
        // Without a level no scan runs, and the fields keep their zeros and empty maps.
        if (blockEntity == null || blockEntity.m_58904_() == null) return;
        
        AABB scanningArea = blockEntity.getScanningArea();
        List<Mob> entities = blockEntity.m_58904_().m_45976_(Mob.class, scanningArea);
        
        this.liveEligibleCount = 0;
        this.liveIneligibleCount = 0;
        this.liveBabyIneligibleCount = 0;
        this.liveUnconfiguredIneligibleCount = 0;
        
        // Reset cached values before processing matches
        this.liveCurrencyTotals.clear();
        this.liveCurrencyIcons.clear();

        for (Mob mob : entities) {
            // Mobs that are no longer alive are skipped without adding to any count.
            if (!mob.m_6084_()) continue;
            
            EntityType<?> type = mob.m_6095_();
            if (CurrencyManager.isMobConfigured(type)) {
                // Baby animals are ineligible unless babies are allowed for this mob type
                if (mob instanceof Animal animal && animal.m_6162_() && !CurrencyManager.areBabiesEligible(type)) {
                    // A baby raises two counts: the overall ineligible total and the baby count.
                    this.liveIneligibleCount++;
                    this.liveBabyIneligibleCount++;
                } else {
                    this.liveEligibleCount++;
                    
                    // Calculate entity price and match it to its assigned currency
                    int finalPrice = CurrencyManager.calculateFinalPrice(mob);
                    String targetCurrencyId = CurrencyManager.getCurrencyIdForMob(type);

                    // An eligible mob with no currency, or with a price of zero or less, still
                    // counts as eligible but adds nothing to the totals or icons. Two mobs priced
                    // 5 and 3 in the same currency give a total of 8. Because the maps are linked,
                    // currencies keep the order in which their first priced mob was found.
                    if (targetCurrencyId != null && finalPrice > 0) {
                        // Accumulate the total for this currency
                        this.liveCurrencyTotals.put(targetCurrencyId, this.liveCurrencyTotals.getOrDefault(targetCurrencyId, 0) + finalPrice);
                        
                        // Use the currency's lowest-valued item as its icon
                        if (!this.liveCurrencyIcons.containsKey(targetCurrencyId)) {
                            // The icon is chosen once per currency, at the first priced mob that
                            // uses it.
                            Map<Item, Integer> worthMap = CurrencyManager.getCurrencyValuesMap(targetCurrencyId);
                            if (worthMap != null && !worthMap.isEmpty()) {
                                Item lowestValueItem = null;
                                int lowestValueFound = Integer.MAX_VALUE;
                                
                                for (Map.Entry<Item, Integer> entry : worthMap.entrySet()) {
                                    // The strict less-than keeps the first entry seen on a tie.
                                    // With values {A: 1, B: 9}, A becomes the icon.
                                    if (entry.getValue() < lowestValueFound) {
                                        lowestValueFound = entry.getValue();
                                        lowestValueItem = entry.getKey();
                                    }
                                }
                                if (lowestValueItem != null) {
                                    this.liveCurrencyIcons.put(targetCurrencyId, new ItemStack(lowestValueItem));
                                }
                            }
                        }
                    }
                }
            } else {
                // A mob type with no configuration counts as both ineligible and unconfigured.
                this.liveIneligibleCount++;
                this.liveUnconfiguredIneligibleCount++;
            }
        }
    }

    /**
     * Handles shift-clicks. A stack in a market slot (0-8) goes into slots 9-44, filling from the
     * hotbar end first, and a stack in any player slot goes into market slots 0-8. The method
     * returns a copy of the stack as it was before the move, or the empty stack when nothing could
     * move.
     */
    @Override
    public @NotNull ItemStack m_7648_(Player player, int index) {
        ItemStack originalStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            originalStack = slotStack.m_41777_();

            if (index < 9) {
                if (!this.m_38903_(slotStack, 9, 45, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(slotStack, 0, 9, false)) {
                return ItemStack.f_41583_;
            }

            // A fully emptied source slot is set to the empty stack, while a partly moved one is
            // only marked as changed.
            if (slotStack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // An unchanged count means no item moved, so the empty stack is returned.
            if (slotStack.m_41613_() == originalStack.m_41613_()) {
                return ItemStack.f_41583_;
            }
            slot.m_142406_(player, slotStack);
        }
        return originalStack;
    }

    /**
     * Keeps the menu valid while the player is within 8 blocks of the block's center, since 64 is
     * 8 squared. The value true is the fallback result of evaluate.
     */
    @Override
    public boolean m_6875_(@NotNull Player player) {
        return this.levelAccess.m_39299_((level, pos) -> player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0D, true);
    }

    public MobMarketBlockEntity getBlockEntity() { return blockEntity; }

    // Counts cached when the menu was created.
    public int getLiveEligibleCount() { return this.liveEligibleCount; }
    public int getLiveIneligibleCount() { return this.liveIneligibleCount; }
    public int getLiveBabyIneligibleCount() { return this.liveBabyIneligibleCount; }
    public int getLiveUnconfiguredIneligibleCount() { return this.liveUnconfiguredIneligibleCount; }

    // Per-currency totals and icons for the screen
    public Map<String, Integer> getLiveCurrencyTotals() { return this.liveCurrencyTotals; }
    /**
     * Returns the cached map itself, which reflects only the snapshot taken at construction.
     */
    public Map<String, ItemStack> getLiveCurrencyIcons() { return this.liveCurrencyIcons; }
}
