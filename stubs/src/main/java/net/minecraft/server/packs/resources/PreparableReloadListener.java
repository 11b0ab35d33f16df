// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.PreparableReloadListener): something that reloads from the datapacks.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
