// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.ResourceManager): the pack folders a reload reads, lowest first.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.List;

public interface ResourceManager {
    List<Path> packRoots();
}
