// Stand-in for Forge 47 (net.minecraftforge.registries.ForgeRegistries): the registries Mob Market uses, with vanilla content.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block", () -> Blocks.AIR);
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", () -> Items.f_41852_);
    /**
     * An unknown name gives null here, while the game's entity type registry falls back to the
     * pig.
     */
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type", () -> null);
    public static final ForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>("attribute", () -> null);
    public static final ForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>("block_entity_type", () -> null);
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("menu", () -> null);
    public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>("creative_mode_tab", () -> null);

    /** The registries in the order the game fills them. */
    public static final List<ForgeRegistry<?>> ORDER = List.of(BLOCKS, ITEMS, ENTITY_TYPES, ATTRIBUTES, BLOCK_ENTITY_TYPES, MENU_TYPES, CREATIVE_MODE_TABS);

    static {
        // Vanilla content, blocks before items, as the game bootstraps it (a class already being set up is skipped)
        java.util.Objects.hash(Blocks.AIR, Items.f_41852_, Attributes.MAX_HEALTH, EntityType.COW);
    }

    @SuppressWarnings("unchecked")
    public static <T> ForgeRegistry<T> byKey(ResourceKey<?> key) {
        return (ForgeRegistry<T>) ORDER.stream().filter(r -> r.getRegistryKey().equals(key)).findFirst().orElseThrow();
    }
}
