// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockState): a block with property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " of " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Builds a new object each call, so equal states must be compared with equals; Minecraft
        // hands back one shared instance per combination of values.
        return new BlockState(block, changed);
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }
    /**
     * Any occluding block is sturdy on every face here; Minecraft tests the face against the
     * block's shape, so a slab's side is not.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction side) { return block.isSolid(); }
    public boolean isAir() { return block.isAir(); }
    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }
    @Override public int hashCode() { return Objects.hash(System.identityHashCode(block), values); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public String toString() {
        StringBuilder out = new StringBuilder(String.valueOf(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block)));
        if (!values.isEmpty()) {
            out.append('[');
            values.forEach((property, value) -> out.append(out.charAt(out.length() - 1) == '[' ? "" : ",")
                    .append(property.getName()).append('=').append(((Property) property).getName((Comparable) value)));
            out.append(']');
        }
        return out.toString();
    }
}
