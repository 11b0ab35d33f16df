// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LivingEntity): health, attributes and hands.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeInstance maxHealth;
    private float health;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.maxHealth = new AttributeInstance(Attributes.MAX_HEALTH, type.maxHealth);
        this.health = (float) type.maxHealth;
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attribute == Attributes.MAX_HEALTH ? maxHealth : null; }

    /**
     * Always empty here, unlike the game, which returns the held item.
     */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /**
     * Alive ignores health here; the game also needs health above zero.
     */
    @Override public boolean m_6087_() { return m_6084_(); }

    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putValue("Health", health); }
}
