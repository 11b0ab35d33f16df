/*
 * Draws particle outlines of market scanning areas on the client at the end of each client tick.
 * While BoundarySelectionHandler is in selection mode, it outlines the area of the market being
 * edited and marks the first chosen corner with a vertical pillar, as long as the player is within
 * 32 blocks of that market. Outside selection mode, it probes the blocks around the player and
 * outlines each market whose shouldFlashBoundary returns true. Both branches share one
 * edge-tracing helper, and no state is kept between ticks.
 */
package com.github.galtevo.mobmarket.client;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mobmarket", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MarketBoundaryRenderer {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Skipping the START phase makes the drawing run once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Level clientLevel = mc.f_91073_;
        // This is compared with a squared distance, so 1024 = 32 * 32, a 32-block range.
        double maxRenderDistanceSq = 1024.0; // 32-block cutoff

        // Selection mode: show the market's current area and the first corner
        if (BoundarySelectionHandler.isSelectionModeActive()) {
            BlockPos targetPos = BoundarySelectionHandler.getTargetMarketPos();
            // Returning here ends the whole tick, so the nearby-market scan below is skipped as
            // well.
            if (targetPos == null) return;

            // The distance is measured to the market block's minimum corner, not its center. The
            // corner pillar also stays hidden when the market is out of range, however close the
            // corner itself is.
            if (mc.f_91074_.m_20275_(targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_()) <= maxRenderDistanceSq) {
                // The block entity is looked up only when the level reports this position as
                // loaded.
                if (clientLevel.m_46832_(targetPos, targetPos)) {
                    BlockEntity be = clientLevel.m_7702_(targetPos);
                    
                    if (be instanceof MobMarketBlockEntity marketBE) {
                        renderBoxParticles(clientLevel, marketBE.getScanningArea());
                    }
                }

                // Mark the first corner with a particle pillar
                BlockPos c1 = BoundarySelectionHandler.getCornerOne();
                if (c1 != null) {
                    renderCornerPillar(clientLevel, c1);
                }
            }
        } else {
            // Otherwise flash the boundaries of nearby markets that request it
            BlockPos playerPos = mc.f_91074_.m_20183_();
            // A single mutable position is reused for every probe.
            BlockPos.MutableBlockPos searchPos = new BlockPos.MutableBlockPos();

            // Probes 33 x 17 x 33 = 18,513 positions each tick: 16 blocks each way horizontally
            // and 8 blocks up and down.
            for (int x = -16; x <= 16; x++) {
                for (int y = -8; y <= 8; y++) {
                    for (int z = -16; z <= 16; z++) {
                        searchPos.m_122178_(playerPos.m_123341_() + x, playerPos.m_123342_() + y, playerPos.m_123343_() + z);
                        
                        if (clientLevel.m_46832_(searchPos, searchPos)) {
                            BlockEntity be = clientLevel.m_7702_(searchPos);
                            
                            if (be instanceof MobMarketBlockEntity marketBE && marketBE.shouldFlashBoundary()) {
                                renderBoxParticles(clientLevel, marketBE.getScanningArea());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits 17 particles in a column centered on the block, from its bottom face up to 4 blocks
     * higher, in 0.25 steps.
     */
    private static void renderCornerPillar(Level level, BlockPos pos) {
        double centerX = pos.m_123341_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;
        double baseY = pos.m_123342_();

        for (double yOffset = 0.0; yOffset <= 4.0; yOffset += 0.25) {
            // The three zeros are the particle's motion, so each particle stays where it is
            // placed.
            level.m_7106_(ParticleTypes.f_123748_, centerX, baseY + yOffset, centerZ, 0, 0, 0);
        }
    }

    /**
     * Traces all 12 edges of the box with particles every 0.5 blocks. Because 0.5 is exact in
     * binary, the loops land exactly on the maximum coordinates when the box sizes are whole or
     * half blocks. A box 10 blocks long on x gives 21 positions per x edge, or 84 across the four
     * x edges. Each corner point is emitted three times, once by each loop.
     */
    private static void renderBoxParticles(Level level, AABB box) {
        double minX = box.f_82288_;
        double minY = box.f_82289_;
        double minZ = box.f_82290_;
        double maxX = box.f_82291_;
        double maxY = box.f_82292_;
        double maxZ = box.f_82293_;

        for (double x = minX; x <= maxX; x += 0.5) {
            level.m_7106_(ParticleTypes.f_123748_, x, minY, minZ, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, x, maxY, minZ, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, x, minY, maxZ, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, x, maxY, maxZ, 0, 0, 0);
        }
        for (double z = minZ; z <= maxZ; z += 0.5) {
            level.m_7106_(ParticleTypes.f_123748_, minX, minY, z, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, maxX, minY, z, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, minX, maxY, z, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, maxX, maxY, z, 0, 0, 0);
        }
        for (double y = minY; y <= maxY; y += 0.5) {
            level.m_7106_(ParticleTypes.f_123748_, minX, y, minZ, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, maxX, y, minZ, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, minX, y, maxZ, 0, 0, 0);
            level.m_7106_(ParticleTypes.f_123748_, maxX, y, maxZ, 0, 0, 0);
        }
    }
}
