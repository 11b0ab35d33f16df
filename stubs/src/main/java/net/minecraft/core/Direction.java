// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Direction): only what Mob Market calls.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    final int stepX, stepY, stepZ, data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; this.data2d = data2d;
    }

    public int m_122429_() { return stepX; }
    public int m_122431_() { return stepZ; }
    public float m_122435_() { return (float) ((data2d & 3) * 90); }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    /** The horizontal direction of a yaw in degrees, as the game turns a player's look into a facing. */
    public static Direction fromYRot(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[index];
    }

    public String getName() { return name().toLowerCase(); }
}
