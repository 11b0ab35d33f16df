// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.AttributeInstance): an entity's value of an attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private final double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22135_() { return baseValue; }
}
