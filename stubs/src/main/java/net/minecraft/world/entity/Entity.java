// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Entity): only what Mob Market calls; no physics or AI.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public float yRot, xRot;
    private Component customName;
    private boolean removed;
    protected boolean shiftKeyDown;
    /** Extra NBT values this entity writes when saved, as a summon command's data tag gives them. */
    public final CompoundTag extraData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float m_20206_() { return type.height; }
    public float getEyeHeight() { return type.height * 0.85F; }

    public AABB m_20191_() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Partial ticks are ignored here and in the view vector below; the game interpolates position
     * and rotation between ticks.
     */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(x, y + getEyeHeight(), z); }

    public Vec3 m_20252_(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Turns the entity to look at a point, as the game's look-at does. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.m_82546_(m_20299_(1.0F));
        // The angles are not wrapped to -180..180 as the game does, so yRot ranges from -270 to
        // 90.
        yRot = (float) (Math.toDegrees(Math.atan2(d.z(), d.x())) - 90.0);
        xRot = (float) -Math.toDegrees(Math.atan2(d.y(), Math.sqrt(d.x() * d.x() + d.z() * d.z())));
    }

    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean sneaking) { this.shiftKeyDown = sneaking; }

    public void m_213846_(Component message) { }

    public CompoundTag m_20223_(CompoundTag tag) {
        // Saves the name as plain text, where the game stores a JSON text component; position,
        // rotation, UUID and motion are not saved here.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        addAdditionalSaveData(tag);
        for (String key : extraData.m_128431_()) {
            tag.putValue(key, extraData.m_128425_(key, 10) ? extraData.m_128469_(key) : extraValue(key));
        }
        return tag;
    }

    private Object extraValue(String key) {
        return switch (extraData.m_128435_(key)) {
            case 1 -> extraData.m_128445_(key);
            case 2 -> extraData.m_128448_(key);
            case 3 -> extraData.m_128451_(key);
            case 4 -> extraData.m_128454_(key);
            case 5 -> extraData.m_128457_(key);
            case 6 -> extraData.m_128459_(key);
            default -> extraData.m_128461_(key);
        };
    }

    protected void addAdditionalSaveData(CompoundTag tag) { }
}
