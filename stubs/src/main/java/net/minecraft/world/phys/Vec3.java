// Stand-in for Minecraft 1.20.1 (net.minecraft.world.phys.Vec3): a point or direction.
package net.minecraft.world.phys;

/**
 * The values are record accessors here, where the game's Vec3 exposes public final x, y and z
 * fields.
 */
public record Vec3(double x, double y, double z) {
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public double m_82526_(Vec3 o) { return x * o.x + y * o.y + z * o.z; }
    public Vec3 m_82546_(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public double m_82556_() { return x * x + y * y + z * z; }

    public Vec3 m_82541_() {
        double length = Math.sqrt(m_82556_());
        return length < 1.0E-4 ? new Vec3(0, 0, 0) : new Vec3(x / length, y / length, z / length);
    }
}
