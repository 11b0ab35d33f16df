/*
 * Covers choosing a market's scanning area on the client. A sneaking right-click on the market
 * enters selection mode, two plain clicks set the corners, and the box goes to the server in a
 * SaveBoundsPacket and from there back to the client's copy. Progress is shown on the action bar
 * and as particles outlining the box, which tickParticles measures one client tick at a time. The
 * server refuses boxes that are too large, requests from non-owners and requests from a player who
 * is too far away.
 */
package com.github.galtevo.mobmarket.client;

import static com.github.galtevo.mobmarket.TestHost.CLIENT;
import static com.github.galtevo.mobmarket.TestHost.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.galtevo.mobmarket.TestHost;
import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.network.ModMessages;
import com.github.galtevo.mobmarket.network.SaveBoundsPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BoundarySelectionTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Corners (3,63,-1) and (-2,63,-6) span whole blocks, so the box runs from the lower corner to
     * the higher one plus one, e.g. x from -2 to 4 and y from 63 to 64.
     */
    private static final AABB CHOSEN = new AABB(-2, 63, -6, 4, 64, 0);
    private ServerPlayer steve;
    private MobMarketBlockEntity market;

    @BeforeEach
    void placeMarket() {
        TestHost.clear();
        steve = TestHost.actAs("Steve");
        market = TestHost.placeMarket(POS);
        // Old particles are dropped so the first measurement sees only its own tick.
        CLIENT.f_91073_.particles.clear();
    }

    private static void click(BlockPos pos, boolean sneak) { TestHost.rightClick(pos, Direction.UP, ItemStack.f_41583_, sneak); }

    private static String lastActionBar() {
        List<Component> lines = CLIENT.f_91074_.actionBar;
        return lines.get(lines.size() - 1).getString();
    }

    /** The box the particles of one client tick span, or null when there were none. */
    private static AABB tickParticles() {
        CLIENT.tick();
        List<Level.Effect> particles = CLIENT.f_91073_.particles;
        // The box is the smallest one that holds every particle position of the tick.
        AABB box = particles.isEmpty() ? null : new AABB(particles.stream().mapToDouble(Level.Effect::x).min().orElseThrow(), particles.stream().mapToDouble(Level.Effect::y).min().orElseThrow(),
                particles.stream().mapToDouble(Level.Effect::z).min().orElseThrow(), particles.stream().mapToDouble(Level.Effect::x).max().orElseThrow(),
                particles.stream().mapToDouble(Level.Effect::y).max().orElseThrow(), particles.stream().mapToDouble(Level.Effect::z).max().orElseThrow());
        // The list is emptied so the next call measures only the next tick.
        particles.clear();
        return box;
    }

    @Test
    void sneakClickThenTwoCornersSaveTheArea() {
        AABB before = market.getScanningArea();
        click(POS, true);
        assertEquals("Selecting the market's area: right-click the first corner.", lastActionBar());
        // Entering the mode outlines the current area exactly.
        assertEquals(before, tickParticles());
        click(new BlockPos(3, 70, -1), false); // aimed at the sky: no block, no corner
        assertEquals("Selecting the market's area: right-click the first corner.", lastActionBar());
        click(new BlockPos(3, 63, -1), false);
        assertEquals("First corner set: right-click the second corner.", lastActionBar());
        // With one corner set, only the outline's top x and y change, to 3.5 and 67, and the rest
        // stays at the old area.
        assertEquals(new AABB(before.f_82288_, before.f_82289_, before.f_82290_, 3.5, 67, before.f_82293_), tickParticles());
        click(new BlockPos(-2, 63, -6), false);
        assertEquals("Area selected.", lastActionBar());
        assertFalse(BoundarySelectionHandler.isSelectionModeActive());
        assertEquals(CHOSEN, market.getScanningArea());
        assertEquals(CHOSEN, ((MobMarketBlockEntity) CLIENT.f_91073_.m_7702_(POS)).getScanningArea());
        // Saving the area plays a chime.
        assertEquals("minecraft:block.amethyst_block.chime", TestHost.LEVEL.sounds.get(TestHost.LEVEL.sounds.size() - 1).name());
    }

    @Test
    void areasTooLargeTooFarOrFromAStrangerAreRefusedAndASecondSneakClickCancels() {
        AABB before = market.getScanningArea();
        click(POS, true);
        // The corners span x from -10 to 10, 21 blocks, over the limit of 16.
        click(new BlockPos(10, 63, -1), false);
        click(new BlockPos(-10, 63, -1), false);
        assertEquals("That area is too large: at most 16 blocks on each side.", steve.chat.get(steve.chat.size() - 1).getString());

        TestHost.actAs("Alex");
        // Alex does not own the market, so the server keeps the old area.
        ModMessages.sendToServer(new SaveBoundsPacket(POS, new BlockPos(3, 63, -1), new BlockPos(-2, 63, -6)));
        SERVER.flush();
        assertEquals(before, market.getScanningArea());

        steve = TestHost.actAs("Steve");
        // At z 17 Steve is too far away, so the same request is refused.
        steve.setPos(0.5, 64, 17);
        ModMessages.sendToServer(new SaveBoundsPacket(POS, new BlockPos(3, 63, -1), new BlockPos(-2, 63, -6)));
        SERVER.flush();
        assertEquals(before, market.getScanningArea());

        click(POS, true);
        assertTrue(BoundarySelectionHandler.isSelectionModeActive());
        // A second sneak-click on the market while selecting cancels it.
        click(POS, true);
        assertEquals("Area selection canceled.", lastActionBar());
        assertFalse(BoundarySelectionHandler.isSelectionModeActive());
    }

    @Test
    void aSavedAreaFlashesForSixtyClientTicks() {
        // The server sets the bounds and the flush syncs them to the client, which starts the
        // flash.
        market.setCustomBounds(new BlockPos(3, 63, -1), new BlockPos(-2, 63, -6));
        SERVER.flush();
        // Each of the 59 ticks in the loop outlines CHOSEN, and the tick after shows nothing.
        for (int tick = 1; tick < 60; tick++) assertEquals(CHOSEN, tickParticles(), "tick " + tick);
        assertEquals(null, tickParticles());
    }
}
