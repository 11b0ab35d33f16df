// Stand-in for Minecraft 1.20.1 (net.minecraft.data.recipes.RecipeProvider): only what Mob Market calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class RecipeProvider implements DataProvider {
    private final PackOutput output;

    public RecipeProvider(PackOutput output) { this.output = output; }

    protected abstract void m_245200_(Consumer<FinishedRecipe> writer);

    /** An "inventory changed" criterion: the player has the item. */
    protected static JsonObject m_125977_(ItemLike item) {
        JsonObject criterion = new JsonObject();
        criterion.addProperty("trigger", "minecraft:inventory_changed");
        criterion.addProperty("item", ForgeRegistries.ITEMS.getKey(item.asItem()).toString());
        return criterion;
    }

    /**
     * Writes recipe files only, and a repeated id silently replaces the earlier one; Minecraft's
     * provider also writes unlock advancements and throws on duplicates.
     */
    @Override public void run() throws IOException {
        Map<ResourceLocation, FinishedRecipe> recipes = new LinkedHashMap<>();
        m_245200_(recipe -> recipes.put(recipe.id(), recipe));
        for (FinishedRecipe recipe : recipes.values()) {
            DataProvider.saveStable(recipe.json(), output.json(PackType.SERVER_DATA, "recipes", recipe.id()));
        }
    }
}
