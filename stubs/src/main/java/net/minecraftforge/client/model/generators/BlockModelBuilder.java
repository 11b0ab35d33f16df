// Stand-in for Forge 47 (net.minecraftforge.client.model.generators.BlockModelBuilder): a generated model with a parent and textures.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.common.data.ExistingFileHelper;

public class BlockModelBuilder {
    private final ResourceLocation location;
    private final ExistingFileHelper existingFileHelper;
    private final Map<String, String> textures = new LinkedHashMap<>();
    private ResourceLocation parent;

    BlockModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) {
        this.location = location;
        this.existingFileHelper = existingFileHelper;
    }

    public ResourceLocation getLocation() { return location; }

    BlockModelBuilder parent(ResourceLocation parent) {
        this.parent = parent;
        return this;
    }

    public BlockModelBuilder texture(String key, ResourceLocation texture) {
        if (!existingFileHelper.exists(texture, PackType.CLIENT_RESOURCES, ".png", "textures")) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        textures.put(key, texture.toString());
        return this;
    }

    /**
     * Writes only the parent and textures, where Forge's builder also writes display, elements and
     * the other fields it holds.
     */
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.toString());
        if (!textures.isEmpty()) {
            JsonObject texturesJson = new JsonObject();
            textures.forEach(texturesJson::addProperty);
            json.add("textures", texturesJson);
        }
        return json;
    }
}
