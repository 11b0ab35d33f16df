// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attribute): a named entity attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;

    public Attribute(String descriptionId) { this.descriptionId = descriptionId; }

    public String getDescriptionId() { return descriptionId; }
}
