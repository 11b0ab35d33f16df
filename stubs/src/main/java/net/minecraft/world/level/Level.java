// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Level): a flat world (stone below y 64, air above, all loaded) with block entities, entities, time, and recorded particles, sounds and drops.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities;
    protected long dayTime;

    /** What this level showed, played or dropped, for the host to print. */
    public record Effect(String name, double x, double y, double z) { }
    public record Drop(ItemStack stack, double x, double y, double z) { }
    public final List<Effect> particles = new ArrayList<>();
    public final List<Effect> sounds = new ArrayList<>();
    public final List<Drop> drops = new ArrayList<>();

    protected Level(boolean clientSide, List<Entity> entities) {
        this.f_46443_ = clientSide;
        this.entities = entities;
    }

    public boolean m_5776_() { return f_46443_; }
    public abstract MinecraftServer m_7654_();

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.m_123342_() < 64 ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public Map<BlockPos, BlockState> getBlocks() { return blocks; }

    /** Sets a block as the game does: the old block's onRemove on the server, then the new block's block entity. */
    public void setBlock(BlockPos pos, BlockState state) {
        pos = pos.immutable();
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return;
        // Unlike Minecraft, this takes no flags and never runs the new block's onPlace or
        // neighbour updates.
        blocks.put(pos, state);
        if (!f_46443_) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
        } else if (old.hasBlockEntity() && old.m_60734_() != state.m_60734_()) {
            removeBlockEntity(pos);
        }
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    /**
     * Does nothing here; Minecraft sends the block change to watching clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }
    public void m_46717_(BlockPos pos, Block block) { }
    /**
     * Always true; Minecraft answers false for a position whose chunk is not loaded.
     */
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_46832_(BlockPos from, BlockPos to) { return true; }

    public void addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> m_45933_(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.m_6084_() && entity.m_20191_().intersects(box)) found.add(entity);
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : m_45933_(null, box)) {
            if (type.isInstance(entity)) found.add(type.cast(entity));
        }
        return found;
    }

    public long m_46468_() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Effect(sound.location().toString(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5));
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side here; Minecraft's Level shows nothing for this call on a server,
        // which uses sendParticles instead.
        particles.add(new Effect(particle.name(), x, y, z));
    }

    public void dropItem(double x, double y, double z, ItemStack stack) { drops.add(new Drop(stack, x, y, z)); }

    /** Ticks every block entity through its block's ticker. */
    public void tick() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntities.get(blockEntity.m_58899_()) != blockEntity) continue;
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (!(state.m_60734_() instanceof EntityBlock entityBlock)) continue;
            tickOne(entityBlock.m_142354_(this, state, blockEntity.getType()), state, blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(BlockEntityTicker<T> ticker, BlockState state, BlockEntity blockEntity) {
        if (ticker != null) ticker.tick(this, blockEntity.m_58899_(), state, (T) blockEntity);
    }
}
