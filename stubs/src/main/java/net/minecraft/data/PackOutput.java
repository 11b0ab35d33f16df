// Stand-in for Minecraft 1.20.1 (net.minecraft.data.PackOutput): the folder a data run writes its pack into.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }

    /** <out>/<assets|data>/<namespace>/<kind>/<path>.json */
    public Path json(PackType type, String kind, ResourceLocation id) {
        return outputFolder.resolve(type.getDirectory()).resolve(id.m_135827_()).resolve(kind).resolve(id.m_135815_() + ".json");
    }
}
