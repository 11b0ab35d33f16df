// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.ai.attributes.Attributes): the max-health attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Attributes {
    /**
     * A plain attribute here, with no default or range, unlike the game's.
     */
    public static final Attribute MAX_HEALTH = ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.max_health"), new Attribute("attribute.name.generic.max_health"));
}
