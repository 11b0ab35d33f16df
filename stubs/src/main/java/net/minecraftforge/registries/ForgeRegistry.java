// Stand-in for Forge 47 (net.minecraftforge.registries.ForgeRegistry): values by name and by numeric id.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.IdMap;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V>, IdMap<V> {
    private final ResourceKey<V> key;
    private final Supplier<V> defaultValue;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> names = new IdentityHashMap<>();
    private final List<V> byId = new ArrayList<>();

    public ForgeRegistry(String name, Supplier<V> defaultValue) {
        this.key = ResourceKey.registry(name);
        this.defaultValue = defaultValue;
    }

    public ResourceKey<V> getRegistryKey() { return key; }

    /**
     * Forge refuses one value under two names. Here the second name replaces the first in getKey,
     * and the value takes two ids, with getId giving the lower one.
     */
    public <T extends V> T register(ResourceLocation name, T value) {
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + key.location());
        byName.put(name, value);
        names.put(value, name);
        byId.add(value);
        return value;
    }

    @Override public ResourceLocation getKey(V value) { return names.get(value); }
    @Override public V getValue(ResourceLocation name) { return byName.getOrDefault(name, defaultValue.get()); }
    @Override public int getId(V value) { return byId.indexOf(value); }
    @Override public V byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : defaultValue.get(); }

    public Collection<V> getValues() { return byName.values(); }
}
