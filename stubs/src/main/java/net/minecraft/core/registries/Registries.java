// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries.Registries): only what Mob Market calls.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public class Registries {
    public static final ResourceKey<CreativeModeTab> f_279569_ = ResourceKey.registry("creative_mode_tab");
}
