// Stand-in for Forge 47 (net.minecraftforge.fml.config.ModConfig): a config file of a mod.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String getFileName() { return fileName; }
}
