/*
 * Runs a market block that, once per 24000-tick cycle, scans a box of space for mobs, removes the
 * ones the currency configuration prices, and pays their value into a nine-slot item store as
 * currency items. The box comes from two stored corners when both are set, otherwise from a
 * default region ahead of the block along its facing. processMarketScan fills the last-scan fields
 * that the chat notice and sendItemizedBreakdownToPlayer read back, while refreshLiveCounts fills
 * a separate set of live preview counts just before a menu opens. Owner, access mode, corners and
 * live counts pass through m_183515_ and m_142466_, and syncDataToClient pushes each change from
 * the server side.
 */
package com.github.galtevo.mobmarket.blockentity;

import com.github.galtevo.mobmarket.MobMarket;
import com.github.galtevo.mobmarket.config.Config;
import com.github.galtevo.mobmarket.config.CurrencyManager;
import com.github.galtevo.mobmarket.util.TeamProtectionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MobMarketBlockEntity extends BlockEntity implements MenuProvider, Nameable {

    /**
     * MobMarket.MOB_MARKET_BE is resolved with get() on every construction, so its registry entry
     * must exist before any market is placed or loaded.
     */
    public MobMarketBlockEntity(BlockPos pos, BlockState state) {
        super(MobMarket.MOB_MARKET_BE.get(), pos, state);
    }

    // Item handler
    private final ItemStackHandler itemHandler = new ItemStackHandler(9) {
        // Every slot change, including the payouts that payoutCurrencies inserts, is passed on to
        // the outer block entity through m_6596_.
        @Override
        protected void onContentsChanged(int slot) {
            MobMarketBlockEntity.this.m_6596_();
        }
    };
    /**
     * Capability callers get this lazy wrapper instead of the handler itself, so invalidateCaps
     * can cut them off from the inventory.
     */
    private final LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.of(() -> itemHandler);

    /**
     * Null until setOwner runs; while it is null, private mode notifies nobody and m_183515_
     * writes neither owner tag.
     */
    private UUID ownerUUID;

    /**
     * Returns the live handler, so changes made through it act on the market's own slots.
     */
    public ItemStackHandler getInventory() {
        return itemHandler;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the item handler capability is served, and the same handler is returned whatever
        // side is asked for.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // The wrapper is invalidated after the parent's own capabilities.
        super.invalidateCaps();
        lazyItemHandler.invalidate();
    }

    // Nameable
    @Override
    public Component m_7755_() {
        // The display name is always this fixed translatable key; m_5446_ returns the same value.
        return Component.m_237115_("container.mobmarket.mob_market");
    }

    @Override
    public Component m_5446_() {
        return m_7755_();
    }

    // Ownership & Access
    private String ownerName = "Unknown";
    /**
     * setAccessMode reduces any stored value modulo 3, and m_142466_ falls back to the older
     * IsPublic boolean when AccessMode is absent.
     */
    private int accessMode = 0; // 0 = Private, 1 = Team, 2 = Public

    // Scanning bounds
    private BlockPos corner1;
    /**
     * Both corners must be set for getScanningArea to use them; if either is null the default box
     * in front of the block is used.
     */
    private BlockPos corner2;

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * A null player is ignored, leaving the previous owner and name in place.
     */
    public void setOwner(Player player) {
        if (player != null) {
            this.ownerUUID = player.m_20148_();
            this.ownerName = player.m_7755_().getString();
            m_6596_();
            syncDataToClient();
        }
    }

    public void setAccessMode(int mode) {
        // Values wrap, so a mode of 4 becomes 1 (Team) and 3 becomes 0 (Private).
        this.accessMode = mode % 3;
        m_6596_();
        syncDataToClient();
    }

    public boolean isPrivate() {
        return this.accessMode == 0;
    }

    public boolean isTeam() {
        return this.accessMode == 1;
    }

    public boolean isPublic() {
        return this.accessMode == 2;
    }

    // Maps a public/private flag onto the access mode
    public void setPublic(boolean isPublic) {
        // True maps to 2 (Public) and false to 0 (Private), so Team mode is never set from here.
        setAccessMode(isPublic ? 2 : 0);
    }

    public void togglePublicState() {
        // With TeamProtectionHelper.isFTBTeamsLoaded() true the mode cycles 0 to 1 to 2 and back
        // to 0; otherwise it only flips between 0 and 2, so Team is skipped.
        if (TeamProtectionHelper.isFTBTeamsLoaded()) {
            setAccessMode((this.accessMode + 1) % 3);
        } else {
            setAccessMode(this.accessMode == 2 ? 0 : 2);
        }
    }

    private void syncDataToClient() {
        // Runs only when a level is attached and f_46443_ is false; the current state is passed as
        // both old and new with flag 3, so the block itself is unchanged and the call serves to
        // send this entity's data out.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * The corners may be given in either order, since the AABB constructor takes the smaller and
     * larger value on each axis; setting them also starts the boundary flash.
     */
    public void setCustomBounds(BlockPos c1, BlockPos c2) {
        this.corner1 = c1;
        this.corner2 = c2;
        triggerBoundaryFlash();
    }

    /**
     * Set to 60 by triggerBoundaryFlash and counted down by one on each client and server tick
     * until it reaches 0.
     */
    private int boundaryFlashTicks = 0;

    public boolean shouldFlashBoundary() {
        return boundaryFlashTicks > 0;
    }

    public void tickBoundaryFlash() {
        if (this.boundaryFlashTicks > 0) {
            this.boundaryFlashTicks--;
        }
    }

    /**
     * Called by setCustomBounds as well; at 20 ticks per second, 60 ticks give a three-second
     * flash.
     */
    public void triggerBoundaryFlash() {
        this.boundaryFlashTicks = 60;
        m_6596_();
        syncDataToClient();
    }

    @Override
    public CompoundTag m_5995_() {
        // BoundaryFlashTicks is added only here, not in m_183515_, and only while positive;
        // m_142466_ keeps the current value when the key is absent.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        if (boundaryFlashTicks > 0) {
            tag.m_128405_("BoundaryFlashTicks", boundaryFlashTicks);
        }
        return tag;
    }

    // Scanning logic
    public AABB getScanningArea() {
        // The custom box is built from the two corners and then passed through m_82363_ with 1.0
        // on each axis.
        if (this.corner1 != null && this.corner2 != null) {
            return new AABB(this.corner1, this.corner2).m_82363_(1.0, 1.0, 1.0);
        }

        // States without the horizontal facing property fall back to NORTH.
        Direction facing = m_58900_().m_61138_(HorizontalDirectionalBlock.f_54117_) ?
                m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_) : Direction.NORTH;

        // The default box starts from the single block in front of the market.
        BlockPos frontPos = f_58858_.m_121945_(facing);

        // That one-block box is passed through m_82377_ with 2 on each axis and then through
        // m_82386_ with twice the facing's x and z components, which places the region out along
        // the facing instead of centred on the front block.
        return new AABB(frontPos)
                .m_82377_(2, 2, 2)
                .m_82386_(facing.m_122429_() * 2.0, 0, facing.m_122431_() * 2.0);
    }

    /**
     * A count of 1 returns the translated name unchanged; larger counts go through the invariant
     * list, then the "man" rule, then a plain appended "s", so a translated "Zombie" with count 3
     * becomes "Zombies".
     */
    public static String formatMobName(EntityType<?> entityType, int count) {
        String descriptionId = entityType.m_20675_();
        String baseName = Component.m_237115_(descriptionId).getString();
        if (count == 1) {
            return baseName;
        }

        // Check if entity or mod is marked as invariant
        ResourceLocation registryKey = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        // An entity type with no registry key skips both the invariant list and the "man" rule and
        // simply gets "s" appended.
        if (registryKey == null) {
            return baseName + "s";
        }

        String registryId = registryKey.toString(); // e.g. mythicbotany:ice_nymph
        String namespace = registryKey.m_135827_(); // e.g. mythicbotany

        boolean isInvariant = false;
        if (Config.invariantPlurals != null) {
            for (String entry : Config.invariantPlurals) {
                // Entries match either the full id or only the namespace, ignoring case, so a
                // namespace entry keeps every entity from that namespace in the singular form.
                if (entry.equalsIgnoreCase(registryId) || entry.equalsIgnoreCase(namespace)) {
                    isInvariant = true;
                    break;
                }
            }
        }
        if (isInvariant) {
            return baseName;
        }

        String lowerName = baseName.toLowerCase();
        if (lowerName.endsWith("man")) {
            // The casing of the original ending is kept: "...Man" becomes "...Men" and "...man"
            // becomes "...men", so a name ending "Fisherman" turns into "Fishermen".
            return baseName.substring(0, baseName.length() - 3) + (baseName.endsWith("Man") ? "Men" : "men");
        }
        return baseName + "s";
    }

    /**
     * One invoice line per pair of mob key and currency id; the key is either a translation key or
     * a "Name (Type)" string built in processMarketScan.
     */
    public static class SaleRecord {
        private final EntityType<?> entityType;
        private final String mobTranslationKey;
        private final String currencyId;
        private int count;
        private int totalPrice;

        public SaleRecord(EntityType<?> entityType, String mobTranslationKey, String currencyId, int count, int totalPrice) {
            this.entityType = entityType;
            this.mobTranslationKey = mobTranslationKey;
            this.currencyId = currencyId;
            this.count = count;
            this.totalPrice = totalPrice;
        }

        /**
         * Each call records one more mob sold at the given price, so count and totalPrice always
         * grow together.
         */
        public void add(int price) {
            this.count++;
            this.totalPrice += price;
        }

        public int getCount() { return count; }
        public int getTotalPrice() { return totalPrice; }
        public String getMobTranslationKey() { return mobTranslationKey; }
        public String getCurrencyId() { return currencyId; }
        public EntityType<?> getEntityType() { return entityType; }
    }

    /**
     * Results of the most recent processMarketScan, read by sendItemizedBreakdownToPlayer;
     * m_183515_ does not write these three fields.
     */
    private final List<SaleRecord> lastSalesRecord = new ArrayList<>();
    /**
     * Eligible mobs that failed the sale-chance roll and stayed in the area.
     */
    private int lastEligibleRemaining = 0;
    /**
     * Babies not allowed by their type, unconfigured mobs, and configured mobs that have no
     * currency or a price of 0 or less.
     */
    private int lastIneligibleCount = 0;

    /**
     * Preview counts filled by refreshLiveCounts; the live fields are written and read by
     * m_183515_ and m_142466_ so a client can show them.
     */
    private int liveEligibleCount = 0;
    private int liveIneligibleCount = 0;
    private int liveBabyIneligibleCount = 0;
    private int liveUnconfiguredIneligibleCount = 0;
    /**
     * Linked maps keep currencies in the order they were first seen.
     */
    private final Map<String, Integer> liveCurrencyTotals = new LinkedHashMap<>();
    private final Map<String, ItemStack> liveCurrencyIcons = new LinkedHashMap<>();

    public void refreshLiveCounts() {
        // Only runs on the server; it counts and prices mobs but never removes them, never rolls
        // the sale chance and never pays out.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;

        AABB scanningArea = getScanningArea();
        List<Mob> entities = this.f_58857_.m_45976_(Mob.class, scanningArea);

        liveEligibleCount = 0;
        liveIneligibleCount = 0;
        liveBabyIneligibleCount = 0;
        liveUnconfiguredIneligibleCount = 0;
        liveCurrencyTotals.clear();
        liveCurrencyIcons.clear();

        for (Mob mob : entities) {
            // Mobs failing m_6084_ are skipped and counted in neither total.
            if (!mob.m_6084_()) continue;
            EntityType<?> type = mob.m_6095_();

            if (CurrencyManager.isMobConfigured(type)) {
                // Babies are turned away only when they are Animals and their type does not allow
                // babies; other baby mobs are counted as eligible.
                if (mob instanceof Animal animal && animal.m_6162_() && !CurrencyManager.areBabiesEligible(type)) {
                    liveIneligibleCount++;
                    liveBabyIneligibleCount++;
                    continue;
                }

                // A configured adult counts as eligible here even if its price is 0 or less or it
                // has no currency id, though it then adds nothing to the totals.
                liveEligibleCount++;
                int finalPrice = CurrencyManager.calculateFinalPrice(mob);
                String targetCurrencyId = CurrencyManager.getCurrencyIdForMob(type);

                if (targetCurrencyId != null && finalPrice > 0) {
                    // Prices add up per currency id, so two mobs worth 4 and 6 in the same
                    // currency give a total of 10.
                    liveCurrencyTotals.put(targetCurrencyId, liveCurrencyTotals.getOrDefault(targetCurrencyId, 0) + finalPrice);
                    // The icon is computed once per currency per refresh, from the first mob that
                    // adds to it.
                    if (!liveCurrencyIcons.containsKey(targetCurrencyId)) {
                        Map<Item, Integer> worthMap = CurrencyManager.getCurrencyValuesMap(targetCurrencyId);
                        if (worthMap != null && !worthMap.isEmpty()) {
                            Item lowestValueItem = null;
                            int lowestValueFound = Integer.MAX_VALUE;
                            for (Map.Entry<Item, Integer> entry : worthMap.entrySet()) {
                                // Strict less-than keeps the first item found on a tie; with
                                // values of 1 and 9, the item worth 1 becomes the icon.
                                if (entry.getValue() < lowestValueFound) {
                                    lowestValueFound = entry.getValue();
                                    lowestValueItem = entry.getKey();
                                }
                            }
                            if (lowestValueItem != null) {
                                liveCurrencyIcons.put(targetCurrencyId, new ItemStack(lowestValueItem));
                            }
                        }
                    }
                }
            } else {
                liveIneligibleCount++;
                liveUnconfiguredIneligibleCount++;
            }
        }

        // Marks the entity changed and pushes the new counts, so a client opening the menu can
        // receive them.
        m_6596_();
        syncDataToClient();
    }

    /**
     * Pays each total greedily from the highest item value down: 23 with values 9 and 1 gives two
     * of the item worth 9 and five of the item worth 1. Any part of a total smaller than the
     * lowest item value is not paid out.
     */
    private void payoutCurrencies(Map<String, Integer> totals) {
        for (Map.Entry<String, Integer> entry : totals.entrySet()) {
            String currencyId = entry.getKey();
            int amount = entry.getValue();

            Map<Item, Integer> worthMap = CurrencyManager.getCurrencyValuesMap(currencyId);
            if (worthMap == null || worthMap.isEmpty()) continue;

            List<Map.Entry<Item, Integer>> sortedItems = new ArrayList<>(worthMap.entrySet());
            // Descending sort so larger-value items are used first and the number of items stays
            // small.
            sortedItems.sort((e1, e2) -> Integer.compare(e2.getValue(), e1.getValue()));

            for (Map.Entry<Item, Integer> itemEntry : sortedItems) {
                Item item = itemEntry.getKey();
                int itemValue = itemEntry.getValue();

                int count = amount / itemValue;
                if (count > 0) {
                    amount %= itemValue;
                    ItemStack payoutStack = new ItemStack(item, count);
                    // Insert into itemHandler
                    for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
                        payoutStack = itemHandler.insertItem(slot, payoutStack, false);
                        if (payoutStack.m_41619_()) break;
                    }
                    // No room left in the slots: drop the rest at the market
                    if (!payoutStack.m_41619_()) {
                        // Dropped at the market's own block coordinates.
                        Containers.m_18992_(this.f_58857_, this.f_58858_.m_123341_(), this.f_58858_.m_123342_(), this.f_58858_.m_123343_(), payoutStack);
                    }
                }
            }
        }
    }

    public void processMarketScan() {
        // Server-side only; runs the full sale: classify, roll the chance, price, record, discard,
        // then pay out and notify once for all currencies.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;

        AABB scanningArea = getScanningArea();
        List<Mob> entities = this.f_58857_.m_45976_(Mob.class, scanningArea);

        Map<String, Integer> accumulatedCurrency = new HashMap<>();
        // Clearing first means the invoice only ever describes this scan, even when this scan
        // finds nothing.
        lastSalesRecord.clear();
        lastEligibleRemaining = 0;
        lastIneligibleCount = 0;
        int totalSold = 0;

        for (Mob mob : entities) {
            if (!mob.m_6084_()) continue;
            EntityType<?> type = mob.m_6095_();

            if (CurrencyManager.isMobConfigured(type)) {
                if (mob instanceof Animal animal && animal.m_6162_() && !CurrencyManager.areBabiesEligible(type)) {
                    lastIneligibleCount++;
                    continue;
                }

                // Optional custom sale chance
                int chance = Config.saleChance;
                // A chance of 100 or more skips the roll; with 75, a draw of 75 or above leaves
                // the mob in place and counts it as remaining.
                if (chance < 100) {
                    if (this.f_58857_.f_46441_.m_188503_(100) >= chance) {
                        lastEligibleRemaining++;
                        continue; // Failed custom check
                    }
                }

                int finalPrice = CurrencyManager.calculateFinalPrice(mob);
                String currencyId = CurrencyManager.getCurrencyIdForMob(type);

                // A configured mob with no currency id or a price of 0 or less stays alive and
                // counts as ineligible.
                if (currencyId != null && finalPrice > 0) {
                    // Add to global totals
                    accumulatedCurrency.put(currencyId, accumulatedCurrency.getOrDefault(currencyId, 0) + finalPrice);

                    // Create descriptive mob key: if named, "Name (Type)", else just "Type Translation Key"
                    String mobNameKey;
                    // Named mobs get a "Name (Type)" key, so mobs sharing both name and type merge
                    // into one record; sendItemizedBreakdownToPlayer tells the two key forms apart
                    // by the "entity." prefix.
                    if (mob.m_8077_() && mob.m_7770_() != null) {
                        String customName = mob.m_7770_().getString();
                        String baseEntityName = Component.m_237115_(type.m_20675_()).getString();
                        mobNameKey = customName + " (" + baseEntityName + ")";
                    } else {
                        mobNameKey = type.m_20675_();
                    }

                    // Append to itemized invoice record
                    SaleRecord existingRecord = null;
                    // A linear search that must match both the key and the currency, so the same
                    // mob type paid in two currencies gets two records.
                    for (SaleRecord record : lastSalesRecord) {
                        if (record.getMobTranslationKey().equals(mobNameKey) && record.getCurrencyId().equals(currencyId)) {
                            existingRecord = record;
                            break;
                        }
                    }

                    if (existingRecord != null) {
                        existingRecord.add(finalPrice);
                    } else {
                        lastSalesRecord.add(new SaleRecord(type, mobNameKey, currencyId, 1, finalPrice));
                    }

                    // The mob is only discarded after its price has been added to the totals and
                    // the record.
                    mob.m_146870_(); // Discard
                    totalSold++;
                } else {
                    lastIneligibleCount++;
                }
            } else {
                lastIneligibleCount++;
            }
        }

        // A scan that sees no mobs at all sends nothing and pays nothing.
        if (totalSold > 0 || lastEligibleRemaining > 0 || lastIneligibleCount > 0) {
            if (totalSold > 0) {
                payoutCurrencies(accumulatedCurrency);
            }

            // Notices need both the config switch and a server; the clickable part runs the
            // manifest command for this block's coordinates.
            if (Config.sendSaleMessages && this.f_58857_.m_7654_() != null) {
                String manifestCommand = "/mobmarket manifest " + this.f_58858_.m_123341_() + " " + this.f_58858_.m_123342_() + " " + this.f_58858_.m_123343_();

                for (ServerPlayer onlinePlayer : this.f_58857_.m_7654_().m_6846_().m_11314_()) {
                    boolean shouldNotify = false;
                    // Public notifies every online player, Team asks
                    // TeamProtectionHelper.canAccess for each one, and Private notifies only the
                    // player whose UUID matches the owner.
                    if (this.accessMode == 2) {
                        shouldNotify = true;
                    } else if (this.accessMode == 1) {
                        shouldNotify = TeamProtectionHelper.canAccess(onlinePlayer, this.ownerUUID, true);
                    } else if (this.accessMode == 0) {
                        shouldNotify = (this.ownerUUID != null && onlinePlayer.m_20148_().equals(this.ownerUUID));
                    }

                    if (shouldNotify) {
                        // Sales take priority; the remaining notice is sent only when nothing was
                        // sold, and a scan with only ineligible mobs sends no chat line here.
                        if (totalSold > 0) {
                            String mobTermKey = totalSold == 1 ? "text.mobmarket.mob_singular" : "text.mobmarket.mob_plural";
                            Component mobTermComponent = Component.m_237115_(mobTermKey);
                            
                            String translationKey = totalSold == 1 ? "message.mobmarket.sale_singular" : "message.mobmarket.sale_plural";
                            // Totals join as "amount name" pairs, so a total of 12 in one currency
                            // and 3 in another gives "12 <name>, 3 <name>" with names from
                            // getCurrencyName for each amount.
                            String totals = accumulatedCurrency.entrySet().stream()
                                    .map(total -> total.getValue() + " " + CurrencyManager.getCurrencyName(total.getKey(), total.getValue()))
                                    .collect(Collectors.joining(", "));
                            
                            Component saleMessage = Component.m_237110_(translationKey, totalSold, mobTermComponent, totals)
                                    .m_130940_(ChatFormatting.GREEN);

                            String buttonKey = totalSold == 1 ? "text.mobmarket.invoice_button_singular" : "text.mobmarket.invoice_button_plural";
                            Component buttonPrompt = Component.m_237110_(buttonKey, mobTermComponent)
                                    .m_130938_(style -> style
                                            .m_131140_(ChatFormatting.YELLOW)
                                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, manifestCommand))
                                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("text.mobmarket.hover_breakdown")))
                                    );

                            onlinePlayer.m_213846_(saleMessage);
                            onlinePlayer.m_213846_(buttonPrompt);
                        } else if (lastEligibleRemaining > 0) {
                            String mobTermKey = lastEligibleRemaining == 1 ? "text.mobmarket.mob_singular" : "text.mobmarket.mob_plural";
                            String remainKey = lastEligibleRemaining == 1 ? "text.mobmarket.invoice_remaining_singular" : "text.mobmarket.invoice_remaining_plural";
                            Component remainMessage;
                            // The singular form passes one pre-joined argument such as "1 mob",
                            // while the plural form passes the count and the term as two
                            // arguments, so the two translations need different placeholders.
                            if (lastEligibleRemaining == 1) {
                                remainMessage = Component.m_237110_(remainKey, "1 " + Component.m_237115_(mobTermKey).getString());
                            } else {
                                remainMessage = Component.m_237110_(remainKey, lastEligibleRemaining, Component.m_237115_(mobTermKey));
                            }

                            onlinePlayer.m_213846_(remainMessage.m_6881_()
                                    .m_130938_(style -> style
                                            .m_131140_(ChatFormatting.YELLOW)
                                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, manifestCommand))
                                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237115_("text.mobmarket.hover_breakdown")))
                                    )
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads only the last-scan fields, so it repeats the most recent processMarketScan result
     * until the next scan clears it; header and footer are always sent.
     */
    public void sendItemizedBreakdownToPlayer(ServerPlayer player) {
        if (player == null) return;

        // Invoice header
        player.m_213846_(Component.m_237115_("message.mobmarket.invoice_header").m_130940_(ChatFormatting.DARK_PURPLE));

        // The no-logs line is used only when no sales, no remaining and no ineligible mobs were
        // recorded.
        if (lastSalesRecord.isEmpty() && lastEligibleRemaining == 0 && lastIneligibleCount == 0) {
            player.m_213846_(Component.m_237115_("message.mobmarket.no_logs").m_130940_(ChatFormatting.GRAY));
        } else {
            // Print itemized breakdown of sales
            for (SaleRecord record : lastSalesRecord) {
                String lineKey = record.getCount() == 1 ? "message.mobmarket.invoice_line_singular" : "message.mobmarket.invoice_line_plural";
                
                // Only translate if it's an entity key
                String rawKey = record.getMobTranslationKey();
                String displayName;
                // Keys not starting with "entity." are custom-name keys and are shown as written,
                // with no plural added.
                if (rawKey != null && !rawKey.startsWith("entity.")) {
                    // It's a nameable custom name!
                    displayName = rawKey;
                } else {
                    // Translation keys go through formatMobName with the record's count, so three
                    // cows show as "3x Cows" for a translated name of "Cow".
                    displayName = formatMobName(record.getEntityType(), record.getCount());
                }
                String mobName = record.getCount() + "x " + displayName;

                // The currency name is chosen for the record's total price, not its mob count.
                String currencyName = CurrencyManager.getCurrencyName(record.getCurrencyId(), record.getTotalPrice());

                player.m_213846_(Component.m_237110_(lineKey, mobName, record.getTotalPrice(), currencyName)
                        .m_130940_(ChatFormatting.YELLOW));
            }

            // Print eligible pending
            if (lastEligibleRemaining > 0) {
                String remainKey = lastEligibleRemaining == 1 ? "text.mobmarket.invoice_remaining_singular" : "text.mobmarket.invoice_remaining_plural";
                String mobTermKey = lastEligibleRemaining == 1 ? "text.mobmarket.mob_singular" : "text.mobmarket.mob_plural";
                Component mobTermComponent = Component.m_237115_(mobTermKey);
                // The same one-argument and two-argument split as in the sale notice applies to
                // the remaining line.
                if (lastEligibleRemaining == 1) {
                    player.m_213846_(Component.m_237110_(remainKey, "1 " + mobTermComponent.getString())
                            .m_130940_(ChatFormatting.GRAY));
                } else {
                    player.m_213846_(Component.m_237110_(remainKey, lastEligibleRemaining, mobTermComponent)
                            .m_130940_(ChatFormatting.GRAY));
                }
            }

            // Print ineligible pending
            if (lastIneligibleCount > 0) {
                String ineligKey = lastIneligibleCount == 1 ? "text.mobmarket.invoice_ineligible_singular" : "text.mobmarket.invoice_ineligible_plural";
                String mobTermKey = lastIneligibleCount == 1 ? "text.mobmarket.mob_singular" : "text.mobmarket.mob_plural";
                Component mobTermComponent = Component.m_237115_(mobTermKey);
                // The ineligible line follows the same singular and plural argument split, shown
                // in red.
                if (lastIneligibleCount == 1) {
                    player.m_213846_(Component.m_237110_(ineligKey, "1 " + mobTermComponent.getString())
                            .m_130940_(ChatFormatting.RED));
                } else {
                    player.m_213846_(Component.m_237110_(ineligKey, lastIneligibleCount, mobTermComponent)
                            .m_130940_(ChatFormatting.RED));
                }
            }
        }

        // Invoice footer
        player.m_213846_(Component.m_237115_("message.mobmarket.invoice_footer").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    /**
     * Counts the flash down on the client so the boundary stops showing after the synced ticks.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, MobMarketBlockEntity blockEntity) {
        blockEntity.tickBoundaryFlash();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MobMarketBlockEntity blockEntity) {
        blockEntity.tickBoundaryFlash(); // the flash runs out here too, so later updates don't start it again
        // The scan fires only when the time modulo 24000 equals Config.targetCheckTick exactly, so
        // with 6000 it fires at 6000, 30000 and so on, and a jump past that value skips the scan
        // for that cycle.
        if (level.m_46468_() % 24000L == Config.targetCheckTick) {
            blockEntity.processMarketScan();
        }
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
            tag.m_128359_("OwnerName", ownerName);
        }
        tag.m_128405_("AccessMode", accessMode);
        if (corner1 != null) {
            tag.m_128356_("Corner1", corner1.m_121878_());
        }
        if (corner2 != null) {
            tag.m_128356_("Corner2", corner2.m_121878_());
        }
        tag.m_128405_("LiveEligible", liveEligibleCount);
        tag.m_128405_("LiveIneligible", liveIneligibleCount);
        tag.m_128405_("LiveBabyIneligible", liveBabyIneligibleCount);
        tag.m_128405_("LiveUnconfiguredIneligible", liveUnconfiguredIneligibleCount);
        CompoundTag currencyTag = new CompoundTag();
        for (Map.Entry<String, Integer> entry : liveCurrencyTotals.entrySet()) {
            currencyTag.m_128405_(entry.getKey(), entry.getValue());
        }
        tag.m_128365_("LiveCurrencyTotals", currencyTag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Keys checked for presence keep the current value when missing; the four live counts are
        // read without a presence check.
        super.m_142466_(tag);
        if (tag.m_128441_("Inventory")) {
            itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        }
        // The owner UUID has its own presence check, separate from the owner name.
        if (tag.m_128403_("OwnerUUID")) {
            ownerUUID = tag.m_128342_("OwnerUUID");
        }
        if (tag.m_128441_("OwnerName")) {
            ownerName = tag.m_128461_("OwnerName");
        }
        if (tag.m_128441_("AccessMode")) {
            accessMode = tag.m_128451_("AccessMode");
        } else if (tag.m_128441_("IsPublic")) {
            accessMode = tag.m_128471_("IsPublic") ? 2 : 0;
        }
        if (tag.m_128441_("Corner1")) {
            corner1 = BlockPos.m_122022_(tag.m_128454_("Corner1"));
        }
        if (tag.m_128441_("Corner2")) {
            corner2 = BlockPos.m_122022_(tag.m_128454_("Corner2"));
        }
        if (tag.m_128441_("BoundaryFlashTicks")) {
            boundaryFlashTicks = tag.m_128451_("BoundaryFlashTicks");
        }
        liveEligibleCount = tag.m_128451_("LiveEligible");
        liveIneligibleCount = tag.m_128451_("LiveIneligible");
        liveBabyIneligibleCount = tag.m_128451_("LiveBabyIneligible");
        liveUnconfiguredIneligibleCount = tag.m_128451_("LiveUnconfiguredIneligible");
        // Totals are rebuilt from the tag; icons are not stored, so they are derived again from
        // each currency's lowest-value item, and icons already present are kept.
        liveCurrencyTotals.clear();
        if (tag.m_128425_("LiveCurrencyTotals", 10)) {
            CompoundTag currencyTag = tag.m_128469_("LiveCurrencyTotals");
            for (String key : currencyTag.m_128431_()) {
                int total = currencyTag.m_128451_(key);
                liveCurrencyTotals.put(key, total);
                if (!liveCurrencyIcons.containsKey(key)) {
                    Map<Item, Integer> worthMap = CurrencyManager.getCurrencyValuesMap(key);
                    if (worthMap != null && !worthMap.isEmpty()) {
                        Item lowestValueItem = null;
                        int lowestValueFound = Integer.MAX_VALUE;
                        for (Map.Entry<Item, Integer> entry : worthMap.entrySet()) {
                            if (entry.getValue() < lowestValueFound) {
                                lowestValueFound = entry.getValue();
                                lowestValueItem = entry.getKey();
                            }
                        }
                        if (lowestValueItem != null) {
                            liveCurrencyIcons.put(key, new ItemStack(lowestValueItem));
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInventory, Player player) {
        // Refreshing on the server before the menu is built means the counts it syncs match the
        // area at the moment it opens.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            refreshLiveCounts();
        }
        // The menu gets the same handler instance, so moves made in the menu act directly on the
        // market's slots.
        return new MobMarketGUI(windowId, playerInventory, itemHandler, this.f_58858_, this.f_58857_);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
