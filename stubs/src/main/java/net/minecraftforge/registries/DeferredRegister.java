// Stand-in for Forge 47 (net.minecraftforge.registries.DeferredRegister): entries registered when the loader fires RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ResourceKey<?> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<?> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(((ForgeRegistry<B>) registry).getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<B> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    /**
     * Forge throws at once on a repeated name or on a call after RegisterEvent. This stub accepts
     * both: a repeat fails only when the registry fills, and a late entry is never filled.
     */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    public void register(IEventBus bus) { bus.register(this); }

    @SubscribeEvent
    public void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) return;
        ForgeRegistry<T> registry = ForgeRegistries.byKey(registryKey);
        entries.forEach((object, supplier) -> object.set(registry.register(object.getId(), supplier.get())));
    }
}
