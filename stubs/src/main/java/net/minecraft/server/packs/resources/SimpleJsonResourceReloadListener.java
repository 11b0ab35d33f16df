// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener): reads data/<ns>/<dir>/**.json of every pack and hands them to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler);

    /**
     * Reads and applies in one blocking call, where the game prepares on a background executor and
     * applies afterwards.
     */
    @Override public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> objects = new TreeMap<>();
        for (Path root : manager.packRoots()) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(directory);
                    if (!Files.isDirectory(dir)) continue;
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(dir)) {
                        files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
                    }
                    for (Path file : files) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.m_135820_(namespace.getFileName() + ":" + path.substring(0, path.length() - 5));
                        if (id == null) {
                            LOGGER.error("Skipping data file {} with an invalid name", file);
                            continue;
                        }
                        try (Reader reader = Files.newBufferedReader(file)) {
                            objects.put(id, gson.fromJson(reader, JsonElement.class));
                        } catch (RuntimeException e) {
                            LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
                        }
                    }
                }
            } catch (java.io.IOException e) {
                LOGGER.error("Couldn't read the pack {}", root, e);
            }
        }
        apply(objects, manager, ProfilerFiller.INACTIVE);
    }
}
