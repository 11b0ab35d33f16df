/*
 * Drives the market block through the client and server: placement by clicked face, claiming and
 * refusal on use, the menu's live mob counts and the screen that draws them, the owner-only access
 * toggle, NBT save and load, and drops on removal. Before each test TestHost.clear removes mobs
 * and placed blocks but keeps logged-in players. Each test therefore calls actAs for the player it
 * acts as, which also makes the client that player. SERVER.flush is called wherever a check must
 * wait until packets have been handled on the other side.
 */
package com.github.galtevo.mobmarket.block;

import static com.github.galtevo.mobmarket.TestHost.CLIENT;
import static com.github.galtevo.mobmarket.TestHost.LEVEL;
import static com.github.galtevo.mobmarket.TestHost.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.galtevo.mobmarket.MobMarket;
import com.github.galtevo.mobmarket.TestHost;
import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.blockentity.MobMarketGUI;
import com.github.galtevo.mobmarket.client.MobMarketScreen;
import com.github.galtevo.mobmarket.network.ModMessages;
import com.github.galtevo.mobmarket.network.ToggleSecurity;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MobMarketBlockTest {
    /**
     * clear turns everything below y 64 to stone and the rest to air, so POS is air standing on
     * stone.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @BeforeEach
    void clear() { TestHost.clear(); }

    @Test
    void placementFollowsTheClickedFaceAndNeedsSupport() {
        ServerPlayer steve = TestHost.actAs("Steve");
        MobMarketBlockEntity market = TestHost.placeMarket(POS);
        BlockState floor = LEVEL.m_8055_(POS);
        // A click on the top face gives a floor mount, and NORTH matches the yaw of 180 that actAs
        // gives the player.
        assertEquals(List.of(Direction.NORTH, AttachFace.FLOOR), List.of(floor.m_61143_(HorizontalDirectionalBlock.f_54117_), floor.m_61143_(MobMarketBlock.FACE)));
        // Whoever places the market becomes its owner.
        assertEquals(steve.m_20148_(), market.getOwnerUUID());

        ItemStack oak = new ItemStack(MobMarket.MARKET_ITEMS.get("oak").get());
        // Both target blocks lie at y 64 or above, so they are air after clear. Clicking under one
        // or on top of the other finds no support and places nothing.
        TestHost.rightClick(new BlockPos(5, 66, 5), Direction.DOWN, oak, false);
        TestHost.rightClick(new BlockPos(5, 70, 5), Direction.UP, oak, false);
        assertTrue(LEVEL.m_8055_(new BlockPos(5, 65, 5)).isAir() && LEVEL.m_8055_(new BlockPos(5, 71, 5)).isAir());

        // The stone gives a wall to mount on, and the flush lets the client see it before the
        // click.
        LEVEL.setBlock(new BlockPos(3, 64, 3), Blocks.STONE.m_49966_());
        SERVER.flush();
        // The north face puts the market at z 2, mounted on the wall and facing SOUTH, away from
        // the stone.
        TestHost.rightClick(new BlockPos(3, 64, 3), Direction.NORTH, oak, false);
        BlockState wall = LEVEL.m_8055_(new BlockPos(3, 64, 2));
        assertEquals(List.of(Direction.SOUTH, AttachFace.WALL), List.of(wall.m_61143_(HorizontalDirectionalBlock.f_54117_), wall.m_61143_(MobMarketBlock.FACE)));
    }

    @Test
    void useClaimsAnUnownedMarketRefusesStrangersAndOpensTheMenu() {
        // Setting the block directly, unlike placeMarket, leaves the market without an owner.
        LEVEL.setBlock(POS, MobMarket.MARKET_BLOCKS.get("oak").get().m_49966_());
        ServerPlayer alex = TestHost.actAs("Alex");
        // The first use by anyone claims the unowned market, says so in chat and opens the menu on
        // both sides.
        TestHost.rightClick(POS, Direction.UP, ItemStack.f_41583_, false);
        assertEquals("You now own this Mob Market.", alex.chat.get(alex.chat.size() - 1).getString());
        assertEquals("Alex", ((MobMarketBlockEntity) LEVEL.m_7702_(POS)).getOwnerName());
        assertInstanceOf(MobMarketGUI.class, alex.containerMenu);
        assertInstanceOf(MobMarketScreen.class, CLIENT.screen);

        // Steve is not the owner, so he gets the owner's name, no menu and no screen.
        ServerPlayer steve = TestHost.actAs("Steve");
        TestHost.rightClick(POS, Direction.UP, ItemStack.f_41583_, false);
        assertEquals("This Mob Market belongs to Alex.", steve.chat.get(steve.chat.size() - 1).getString());
        assertNull(steve.containerMenu);
        assertNull(CLIENT.screen);
    }

    /**
     * Steve places a market, summons five mobs and opens its menu. Four mobs stand just north of
     * the market, and the cow at z 10 is not counted by the menu.
     */
    private MobMarketGUI openWithMobs() {
        TestHost.actAs("Steve");
        TestHost.placeMarket(POS);
        TestHost.summon(EntityType.COW, 0.5, 64, -2.5);
        TestHost.summon(EntityType.COW, 1.5, 64, -2.5);
        TestHost.summon(EntityType.PIG, 0.5, 64, -1.5).setBaby(true);
        TestHost.summon(EntityType.ZOMBIE, -0.5, 64, -3.5);
        TestHost.summon(EntityType.COW, 0.5, 64, 10);
        TestHost.rightClick(POS, Direction.UP, ItemStack.f_41583_, false);
        return (MobMarketGUI) CLIENT.f_91074_.containerMenu;
    }

    @Test
    void theMenuCountsTheMobsInTheAreaAndClosesFarAway() {
        MobMarketGUI menu = openWithMobs();
        // The two adult cows are eligible, and the baby pig and the unpriced zombie make two
        // ineligible, split one baby and one unconfigured.
        assertEquals(List.of(2, 2, 1, 1), List.of(menu.getLiveEligibleCount(), menu.getLiveIneligibleCount(), menu.getLiveBabyIneligibleCount(), menu.getLiveUnconfiguredIneligibleCount()));
        // 16 is two cows at 8 emeralds each.
        assertEquals(Map.of("emeralds", 16), menu.getLiveCurrencyTotals());
        assertEquals(Items.EMERALD, menu.getLiveCurrencyIcons().get("emeralds").getItem());
        // The 45 slots are the market's nine plus the player's 36.
        assertEquals(45, menu.f_38839_.size());

        // At z 9 the player is out of range, so after the flush the server has closed the menu and
        // the client its screen.
        CLIENT.serverPlayer.setPos(0.5, 64, 9);
        SERVER.flush();
        assertNull(CLIENT.serverPlayer.containerMenu);
        assertNull(CLIENT.screen);
    }

    @Test
    void theScreenDrawsOwnerCountsValueAndTheIneligibleTooltip() {
        openWithMobs();
        GuiGraphics graphics = new GuiGraphics();
        // The mouse position 170,95 is one that yields the ineligible tooltip, which is drawn
        // last.
        CLIENT.screen.m_88315_(graphics, 170, 95, 0);
        List<String> drawn = graphics.drawn.stream().map(d -> d.kind() + " " + d.text()).toList();
        // The draw order is checked in full: background, the access-mode label, the titles, owner,
        // the green count of sellable mobs, the red count of unsellable ones, value with its
        // currency icon, then the tooltip giving the reasons.
        assertEquals(List.of("texture mobmarket:textures/gui/mob_market.png 176x160", "text Private", "text Mob Market", "text Inventory", "text Owner: Steve", "text §2✔ §a2", "text §4✕ §c2",
                "text Value: ", "text 16", "item 1x Emerald", "tooltip Can't be sold: | 1 babies | 1 without a price"), drawn);
    }

    @Test
    void onlyTheOwnerTogglesTheAccessMode() {
        openWithMobs();
        ((Button) CLIENT.screen.getWidgets().get(0)).onPress();
        // The flush delivers the toggle to the server and the block entity update back to the
        // client, which the next two lines check.
        SERVER.flush();
        assertTrue(((MobMarketBlockEntity) LEVEL.m_7702_(POS)).isPublic());
        assertTrue(((MobMarketBlockEntity) CLIENT.f_91073_.m_7702_(POS)).isPublic());

        // Alex is not the owner, so his packet must leave the market public rather than flip it
        // back.
        TestHost.actAs("Alex");
        ModMessages.sendToServer(new ToggleSecurity(POS));
        SERVER.flush();
        assertTrue(((MobMarketBlockEntity) LEVEL.m_7702_(POS)).isPublic());
    }

    @Test
    void saveAndLoadKeepTheMarketAndReadTheLegacyPublicFlag() {
        TestHost.actAs("Steve");
        MobMarketBlockEntity market = TestHost.placeMarket(POS);
        market.getInventory().insertItem(3, new ItemStack(Items.EMERALD, 5), false);
        market.setCustomBounds(new BlockPos(-2, 63, -6), new BlockPos(3, 64, -1));
        market.setPublic(true);
        // The tag holds the inventory, owner, access flag and custom bounds set above.
        CompoundTag tag = market.saveWithoutMetadata();

        // A fresh block entity with the same state shows that loading alone restores everything.
        MobMarketBlockEntity copy = new MobMarketBlockEntity(POS, market.m_58900_());
        copy.m_142466_(tag);
        assertEquals(5, copy.getInventory().getStackInSlot(3).m_41613_());
        assertEquals(List.of(market.getOwnerUUID(), "Steve", true), List.of(copy.getOwnerUUID(), copy.getOwnerName(), copy.isPublic()));
        assertEquals(market.getScanningArea(), copy.getScanningArea());

        // A tag holding only the byte key IsPublic set to 1 must still read as public.
        CompoundTag legacy = new CompoundTag();
        legacy.putValue("IsPublic", (byte) 1);
        copy.m_142466_(legacy);
        assertTrue(copy.isPublic());
    }

    @Test
    void breakingDropsTheInventoryAndEndsItsCapability() {
        TestHost.actAs("Steve");
        MobMarketBlockEntity market = TestHost.placeMarket(POS);
        market.getInventory().insertItem(0, new ItemStack(Items.EMERALD_BLOCK, 2), false);
        market.getInventory().insertItem(8, new ItemStack(Items.EMERALD, 7), false);
        assertTrue(market.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent());

        // Replacing the block with air drops each non-empty slot as its own stack, in slot order.
        LEVEL.setBlock(POS, Blocks.AIR.m_49966_());
        assertEquals(List.of("2 minecraft:emerald_block", "7 minecraft:emerald"), LEVEL.drops.stream().map(d -> d.stack().toString()).toList());
        assertNull(LEVEL.m_7702_(POS));
        // The capability is ended after removal, so a reference kept from before no longer yields
        // the inventory.
        assertFalse(market.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent());
    }
}
