// Stand-in for Minecraft 1.20.1 (net.minecraft.core.BlockPos): only what Mob Market calls.
package net.minecraft.core;

public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public BlockPos m_121945_(Direction d) { return new BlockPos(x + d.m_122429_(), y + d.stepY, z + d.m_122431_()); }
    public BlockPos m_7495_() { return new BlockPos(x, y - 1, z); }
    public BlockPos immutable() { return new BlockPos(x, y, z); }

    public long m_121878_() {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (long) (y & 0xFFF);
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Gives "x y z", e.g. "1 64 -3"; Minecraft's BlockPos prints BlockPos{x=1, y=64, z=-3}.
     */
    @Override public String toString() { return x + " " + y + " " + z; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
    }
}
