package com.github.galtevo.mobmarket.datagen;

import com.github.galtevo.mobmarket.MobMarket;
import com.github.galtevo.mobmarket.block.MobMarketBlock;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.VariantBlockStateBuilder;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Generates a block state, block models and an item model for every entry in
 * MobMarket.MARKET_BLOCKS, taking textures from the wood the entry's key names.
 */
public class ModBlockStateProvider extends BlockStateProvider {
    /**
     * Kept so that textures from other mods can be registered with trackGenerated before models
     * point at them.
     */
    private final ExistingFileHelper fileHelper;

    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        // The "mobmarket" id is where generated models are written, and it must match the
        // namespace of the parent models referenced below.
        super(output, "mobmarket", exFileHelper);
        this.fileHelper = exFileHelper;
    }

    @Override
    protected void registerStatesAndModels() {
        // Iterate through all registered Mob Market blocks to generate models.
        for (Map.Entry<String, RegistryObject<Block>> entry : MobMarket.MARKET_BLOCKS.entrySet()) {
            String compositeKey = entry.getKey();              // e.g. "oak", "dark_oak", "biomeswevegone_florus"
            Block block = entry.getValue().get();
            // The registry path becomes the model file name, so the item model below can point at
            // "block/" + blockName.
            String blockName = ForgeRegistries.BLOCKS.getKey(block).m_135815_();

            // Default: treat the variant as a vanilla wood type if format is "woodname"
            String woodNamespace = "minecraft";
            // With no underscore the whole key is a vanilla wood name, e.g. "oak" gives
            // minecraft:oak.
            String woodName = compositeKey; // e.g. "oak", "spruce"

            // Check for explicit namespace prefix (only if not a vanilla type with underscore)
            if (compositeKey.contains("_") && !compositeKey.equals("dark_oak")) {
                // The key is split only at the first underscore, so "mod_red_wood" gives namespace
                // "mod" and wood "red_wood". ModRecipeProvider splits keys the same way, and the
                // two must stay in step.
                int firstUnderscore = compositeKey.indexOf('_');
                String potentialModId = compositeKey.substring(0, firstUnderscore);
                String potentialWood = compositeKey.substring(firstUnderscore + 1);

                // A prefix before the first underscore is treated as the mod namespace,
                // unless it is one of the vanilla nether wood names.
                if (!potentialModId.equals("crimson") && !potentialModId.equals("warped")) {
                    // Keys that start with crimson or warped keep the minecraft namespace and the
                    // full key as the wood name.
                    woodNamespace = potentialModId;
                    woodName      = potentialWood;
                }
            }

            // Determine texture names based on wood type
            String planksName   = woodName + "_planks";
            String logSideName  = woodName + "_log";
            String logTopName   = woodName + "_log_top";
            String planksFolderPath = "block/";
            String logFolderPath = "block/";

            // Nether woods have stems rather than logs, so the side and top textures become
            // "<wood>_stem" and "<wood>_stem_top".
            if (woodName.equals("crimson") || woodName.equals("warped")) {
                // Nether wood variants use "stem" naming in vanilla Minecraft
                planksName  = woodName + "_planks";
                logSideName  = woodName + "_stem";
                logTopName   = woodName + "_stem_top";
            } else if (woodName.equals("bamboo")) {
                // Bamboo uses different texture names
                planksName  = "bamboo_planks";
                // Bamboo has no log, so the bamboo block textures stand in for the log side and
                // top.
                logSideName  = "bamboo_block";
                logTopName   = "bamboo_block_top"; // Bamboo block has its own top texture
            }

            // Adjust texture names for modded wood types if needed
            if (woodNamespace.equals("biomeswevegone")) {
                // biomeswevegone uses nested folder structure: block/{wood}/planks
                planksFolderPath = "block/" + woodName + "/";
                // Textures in this namespace sit in a per-wood folder, e.g.
                // "<ns>:block/<wood>/planks" rather than "block/<wood>_planks".
                logFolderPath = "block/" + woodName + "/";
                planksName = "planks";
                // Florus uses "stem" naming, other biomeswevegone woods use "log"
                if (woodName.equals("florus")) {
                    // In this namespace, this wood's log textures are named "stem" and "stem_top".
                    logSideName = "stem";
                    logTopName = "stem_top";
                } else {
                    logSideName = "log";
                    logTopName = "log_top";
                }
            }

            // For "oak" these give minecraft:block/oak_planks, minecraft:block/oak_log and
            // minecraft:block/oak_log_top.
            ResourceLocation planksTex = new ResourceLocation(woodNamespace, planksFolderPath + planksName);
            ResourceLocation logSideTex = new ResourceLocation(woodNamespace, logFolderPath + logSideName);
            ResourceLocation logTopTex = new ResourceLocation(woodNamespace, logFolderPath + logTopName);

            // Mark external textures as generated so ExistingFileHelper doesn't throw errors
            if (!woodNamespace.equals("minecraft") && !woodNamespace.equals("mobmarket")) {
                // Textures from other mods do not exist in this project's resources during data
                // generation. Without these calls the existence check on .texture() would fail for
                // them.
                fileHelper.trackGenerated(planksTex, PackType.CLIENT_RESOURCES, ".png", "textures");
                fileHelper.trackGenerated(logSideTex, PackType.CLIENT_RESOURCES, ".png", "textures");
                fileHelper.trackGenerated(logTopTex, PackType.CLIENT_RESOURCES, ".png", "textures");
            }

            // Build floor block model.
            BlockModelBuilder floorModel = models()
                .withExistingParent(blockName, new ResourceLocation("mobmarket", "block/mob_market"))
                .texture("planks",   planksTex)
                .texture("log_side", logSideTex)
                .texture("log_top",  logTopTex)
                .texture("paper",    new ResourceLocation("mobmarket", "block/paper"))
                .texture("stone",    new ResourceLocation("mobmarket", "block/stone"))
                .texture("particle", planksTex);

            // Build wall-mounted model (also used for the ceiling).
            BlockModelBuilder wallModel = models()
                .withExistingParent(blockName + "_wall",
                                    new ResourceLocation("mobmarket", "block/mob_market_wall"))
                .texture("planks",   planksTex)
                .texture("log_side", logSideTex)
                .texture("log_top",  logTopTex)
                .texture("paper",    new ResourceLocation("mobmarket", "block/paper"))
                .texture("stone",    new ResourceLocation("mobmarket", "block/stone"))
                .texture("particle", planksTex);
            // Each of the four horizontal facings gets three variants (floor, wall and ceiling),
            // which makes 12 in all. Every FACE and facing combination needs a model.
            VariantBlockStateBuilder builder = getVariantBuilder(block);
            // Add variants for all horizontal facings.
            for (Direction dir : HorizontalDirectionalBlock.f_54117_.m_6908_()) {
                // Floor-mounted
                builder.partialState()
                        .with(HorizontalDirectionalBlock.f_54117_, dir)
                        .with(MobMarketBlock.FACE, AttachFace.FLOOR)
                        .modelForState()
                        .modelFile(floorModel)
                        .rotationY((int) dir.m_122435_()) // yRot for horizontal directions
                        .addModel();
                // Wall-mounted
                builder.partialState()
                        .with(HorizontalDirectionalBlock.f_54117_, dir)
                        .with(MobMarketBlock.FACE, AttachFace.WALL)
                        .modelForState()
                        .modelFile(wallModel)
                        .rotationY((int) dir.m_122435_())
                        .addModel();
                // Ceiling-mounted
                builder.partialState()
                        .with(HorizontalDirectionalBlock.f_54117_, dir)
                        .with(MobMarketBlock.FACE, AttachFace.CEILING)
                        .modelForState()
                        .modelFile(wallModel)
                        .rotationY((int) dir.m_122435_())
                        .addModel();
            }

            // Parent item model to the block model (uses the generated block model file).
            itemModels().withExistingParent(blockName, new ResourceLocation("mobmarket", "block/" + blockName));
        }
    }
}
