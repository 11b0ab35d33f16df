// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.AgeableMob): a mob that can be a baby (negative age).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public boolean m_6162_() { return age < 0; }
    public void setBaby(boolean baby) { age = baby ? -24000 : 0; }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("Age", age);
    }
}
