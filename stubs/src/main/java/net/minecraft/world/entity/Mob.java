// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Mob): a living creature that is not a player.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
}
