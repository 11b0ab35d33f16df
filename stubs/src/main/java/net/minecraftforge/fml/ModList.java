// Stand-in for Forge 47 (net.minecraftforge.fml.ModList): the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static ModList instance;
    private final Set<String> ids;

    private ModList(Set<String> ids) { this.ids = ids; }

    public static ModList get() { return instance; }

    /** Set by the loader before any mod class is loaded. */
    public static void set(Set<String> ids) { instance = new ModList(Set.copyOf(ids)); }

    public boolean isLoaded(String modId) { return ids.contains(modId); }
}
