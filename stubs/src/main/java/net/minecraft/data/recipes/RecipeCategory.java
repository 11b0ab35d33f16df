// Stand-in for Minecraft 1.20.1 (net.minecraft.data.recipes.RecipeCategory): the recipe book category a recipe is built for.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    DECORATIONS("misc");

    /** The crafting book category a shaped recipe of this category names in its JSON. */
    final String craftingBookCategory;

    RecipeCategory(String craftingBookCategory) { this.craftingBookCategory = craftingBookCategory; }
}
