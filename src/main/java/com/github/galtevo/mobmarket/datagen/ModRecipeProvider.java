package com.github.galtevo.mobmarket.datagen;

import com.github.galtevo.mobmarket.MobMarket;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Writes one shaped crafting recipe for each MobMarket.MARKET_BLOCKS entry, using the slab and
 * fence of the wood its key names.
 */
public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output) {
        super(output);
    }

    @Override
    protected void m_245200_(Consumer<FinishedRecipe> writer) {
        // Generate a crafting recipe for each Mob Market post variant.
        for (Map.Entry<String, RegistryObject<Block>> entry : MobMarket.MARKET_BLOCKS.entrySet()) {
            // Splits the key into namespace and wood in the same way as ModBlockStateProvider, so
            // one key resolves to the same wood in both.
            String compositeKey = entry.getKey();                // e.g. "oak", "dark_oak"
            Block marketPostBlock = entry.getValue().get();
            String blockName = ForgeRegistries.BLOCKS.getKey(marketPostBlock).m_135815_();

            // Determine namespace and wood name for fence/slab lookup.
            String woodNamespace = "minecraft";
            String woodName = compositeKey;
            if (compositeKey.contains("_") && !compositeKey.equals("dark_oak")) {
                int firstUnderscore = compositeKey.indexOf('_');
                String potentialModId = compositeKey.substring(0, firstUnderscore);
                String potentialWood  = compositeKey.substring(firstUnderscore + 1);
                if (!potentialModId.equals("crimson") && !potentialModId.equals("warped")) {
                    woodNamespace = potentialModId;
                    woodName      = potentialWood;
                }
            }

            // Look up actual fence and slab items from the registry.
            // Item names differ from BlockstateProvider texture names (which use "stem" for Nether woods).
            String slabItemName = woodName + "_slab";
            // Item names follow "<wood>_slab" and "<wood>_fence". Nether woods need no "stem"
            // variant here.
            String fenceItemName = woodName + "_fence";
            if (woodName.equals("crimson") || woodName.equals("warped")) {
                slabItemName  = woodName + "_slab";
                fenceItemName = woodName + "_fence";
            } else if (woodName.equals("bamboo")) {
                // Bamboo's slab item uses the mosaic name.
                slabItemName  = "bamboo_mosaic_slab";
                fenceItemName = "bamboo_fence";
            }
            
            // Look up actual items from registry
            Item slabItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(woodNamespace, slabItemName));
            // A name that is not registered, for example from a mod not loaded during data
            // generation, falls back to a fixed item so the recipe is still written.
            if (slabItem == null || slabItem == Items.f_41852_) {
                slabItem = Items.f_41914_; // Fallback
            }
            
            Item fenceItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(woodNamespace, fenceItemName));
            // Same fallback rule as the slab, applied to the fence.
            if (fenceItem == null || fenceItem == Items.f_41852_) {
                fenceItem = Items.f_42038_; // Fallback
            }

            // Shaped recipe:
            //  S
            // C P C
            //  F
            // Where S = slab, C = cobblestone, P = paper, F = fence
            ShapedRecipeBuilder.m_245327_(RecipeCategory.DECORATIONS, marketPostBlock)
                .m_126127_('S', slabItem)
                .m_206416_('C', Tags.Items.COBBLESTONE)
                .m_126127_('P', Items.f_42516_)
                .m_126127_('F', fenceItem)
                .m_126130_(" S ")  // first row
                .m_126130_("CPC")  // second row
                .m_126130_(" F ")  // third row
                .m_126132_("has_paper", m_125977_(Items.f_42516_))
                .m_126140_(writer, new ResourceLocation("mobmarket", blockName));
        }
    }
}
