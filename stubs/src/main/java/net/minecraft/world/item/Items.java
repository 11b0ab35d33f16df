// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Items): the vanilla items Mob Market, its example and its recipes look up.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = new BlockItem(Blocks.AIR, new Item.Properties());
    public static final Item STONE = new BlockItem(Blocks.STONE, new Item.Properties());
    public static final Item f_42516_ = new Item(new Item.Properties());
    public static final Item EMERALD = new Item(new Item.Properties());
    /**
     * A plain Item here, while Minecraft's emerald block item places its block.
     */
    public static final Item EMERALD_BLOCK = new Item(new Item.Properties());
    public static final Item f_41914_;
    public static final Item f_42038_;

    static {
        register("air", f_41852_);
        register("stone", STONE);
        register("paper", f_42516_);
        register("emerald", EMERALD);
        register("emerald_block", EMERALD_BLOCK);
        for (String wood : new String[]{"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo", "crimson", "warped"}) {
            // Slabs and fences are plain Items here; in Minecraft they are block items.
            register((wood.equals("bamboo") ? "bamboo_mosaic" : wood) + "_slab", new Item(new Item.Properties()));
            register(wood + "_fence", new Item(new Item.Properties()));
        }
        f_41914_ = ForgeRegistries.ITEMS.getValue(new ResourceLocation("oak_slab"));
        f_42038_ = ForgeRegistries.ITEMS.getValue(new ResourceLocation("oak_fence"));
    }

    private static void register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
    }
}
