// Stand-in for Forge 47's mod loader (net.minecraftforge.fml.ModLoader): loads one @Mod class into the singleplayer client.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * Loads the mod as Forge does on a client: the mod list, its event subscribers, its constructor, the registries
     * in vanilla order, its configs from gameDir/config, then client setup.
     */
    public static Object load(Class<?> modClass, Collection<String> otherMods, Path gameDir) throws Exception {
        Set<String> ids = new HashSet<>(otherMods);
        ids.addAll(List.of("minecraft", "forge", modClass.getAnnotation(Mod.class).value()));
        ModList.set(ids);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Subscribers are found only among classes under the mod class's package in its code
        // source; Forge uses the scan data of the whole mod file.
        for (Class<?> type : classesOf(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (ForgeRegistry<?> registry : ForgeRegistries.ORDER) modBus.post(new RegisterEvent(registry));
        loadConfigs(gameDir);
        // No FMLCommonSetupEvent is posted before client setup, unlike Forge.
        modBus.post(new FMLClientSetupEvent());
        return mod;
    }

    /** Reads each config the mod registered from gameDir/config (a missing file or value, or one out of range: the default). */
    public static void loadConfigs(Path gameDir) throws Exception {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            UnmodifiableConfig values = null;
            // A missing file is left unwritten here; Forge creates it with the default values.
            if (Files.isRegularFile(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    values = new TomlParser().parse(reader);
                }
            }
            config.spec().load(values);
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        }
    }

    private static List<Class<?>> classesOf(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path packageDir = root.resolve(modClass.getPackageName().replace('.', '/'));
        try (Stream<Path> files = Files.walk(packageDir)) {
            List<String> names = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(p -> p.endsWith(".class")).sorted().toList();
            List<Class<?>> classes = new java.util.ArrayList<>();
            for (String name : names) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
            }
            return classes;
        }
    }
}
