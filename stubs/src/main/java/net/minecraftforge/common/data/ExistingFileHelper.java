// Stand-in for Forge 47 (net.minecraftforge.common.data.ExistingFileHelper): whether a resource is on the classpath or generated.
package net.minecraftforge.common.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ExistingFileHelper {
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper() {
    }

    public void trackGenerated(ResourceLocation loc, PackType type, String suffix, String prefix) {
        generated.add(file(loc, type, suffix, prefix));
    }

    /** Vanilla ("minecraft") files count as present, since the game's own resources are not part of the stand-in. */
    public boolean exists(ResourceLocation loc, PackType type, String suffix, String prefix) {
        String file = file(loc, type, suffix, prefix);
        return loc.m_135827_().equals("minecraft") || generated.contains(file)
                || ExistingFileHelper.class.getClassLoader().getResource(file) != null;
    }

    private static String file(ResourceLocation loc, PackType type, String suffix, String prefix) {
        return type.getDirectory() + "/" + loc.m_135827_() + "/" + prefix + "/" + loc.m_135815_() + suffix;
    }
}
