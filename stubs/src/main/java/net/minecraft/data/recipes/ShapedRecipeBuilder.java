// Stand-in for Minecraft 1.20.1 (net.minecraft.data.recipes.ShapedRecipeBuilder): only what Mob Market calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, JsonObject> key = new LinkedHashMap<>();
    private final Map<String, JsonObject> criteria = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result) {
        this.category = category;
        this.result = result.asItem();
    }

    public static ShapedRecipeBuilder m_245327_(RecipeCategory category, ItemLike result) {
        return new ShapedRecipeBuilder(category, result);
    }

    public ShapedRecipeBuilder m_126127_(char symbol, ItemLike item) {
        return define(symbol, "item", itemId(item.asItem()));
    }

    public ShapedRecipeBuilder m_206416_(char symbol, TagKey<Item> tag) {
        return define(symbol, "tag", tag.location());
    }

    private ShapedRecipeBuilder define(char symbol, String kind, ResourceLocation id) {
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty(kind, id.toString());
        // A repeated symbol replaces the earlier ingredient; Minecraft's builder throws instead.
        key.put(symbol, ingredient);
        return this;
    }

    public ShapedRecipeBuilder m_126130_(String row) {
        rows.add(row);
        return this;
    }

    public ShapedRecipeBuilder m_126132_(String name, JsonObject criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void m_126140_(Consumer<FinishedRecipe> writer, ResourceLocation id) {
        // Checks only for a criterion; Minecraft's builder also rejects an empty pattern, a
        // pattern symbol without a key and a key the pattern never uses.
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);

        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        json.addProperty("category", category.craftingBookCategory);
        JsonObject keyJson = new JsonObject();
        key.forEach((symbol, ingredient) -> keyJson.add(String.valueOf(symbol), ingredient));
        json.add("key", keyJson);
        JsonArray pattern = new JsonArray();
        rows.forEach(pattern::add);
        json.add("pattern", pattern);
        JsonObject resultJson = new JsonObject();
        resultJson.addProperty("item", itemId(result).toString());
        json.add("result", resultJson);
        json.addProperty("show_notification", true);
        writer.accept(new FinishedRecipe(id, json));
    }

    private static ResourceLocation itemId(Item item) {
        return ForgeRegistries.ITEMS.getKey(item);
    }
}
