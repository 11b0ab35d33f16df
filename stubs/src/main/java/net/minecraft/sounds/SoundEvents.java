// Stand-in for Minecraft 1.20.1 (net.minecraft.sounds.SoundEvents): only the sound Mob Market plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_144242_ = new SoundEvent(new ResourceLocation("block.amethyst_block.chime"));
}
