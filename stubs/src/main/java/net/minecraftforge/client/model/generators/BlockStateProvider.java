// Stand-in for Forge 47 (net.minecraftforge.client.model.generators.BlockStateProvider): only what Mob Market calls.
package net.minecraftforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final Map<Block, VariantBlockStateBuilder> registeredBlocks = new LinkedHashMap<>();
    private final ModelProvider blockModels;
    private final ModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.blockModels = new ModelProvider(modid, "block", exFileHelper);
        this.itemModels = new ModelProvider(modid, "item", exFileHelper);
    }

    protected abstract void registerStatesAndModels();

    /**
     * Block and item models share one ModelProvider type here, where Forge has separate block and
     * item model provider classes.
     */
    public ModelProvider models() { return blockModels; }
    public ModelProvider itemModels() { return itemModels; }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return registeredBlocks.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    /**
     * Writes every file at once and returns nothing, where Forge's run takes a CachedOutput and
     * returns a CompletableFuture for the writes.
     */
    @Override public void run() throws IOException {
        registeredBlocks.clear();
        blockModels.generated.clear();
        itemModels.generated.clear();
        registerStatesAndModels();
        for (ModelProvider models : new ModelProvider[]{blockModels, itemModels}) {
            for (BlockModelBuilder model : models.generated.values()) {
                DataProvider.saveStable(model.toJson(), output.json(PackType.CLIENT_RESOURCES, "models", model.getLocation()));
            }
        }
        for (Map.Entry<Block, VariantBlockStateBuilder> entry : registeredBlocks.entrySet()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(entry.getKey());
            DataProvider.saveStable(entry.getValue().toJson(), output.json(PackType.CLIENT_RESOURCES, "blockstates", id));
        }
    }

    /** The block or item models of a provider, under models/block/ or models/item/. */
    public static class ModelProvider {
        private final String modid;
        private final String folder;
        private final ExistingFileHelper existingFileHelper;
        private final Map<ResourceLocation, BlockModelBuilder> generated = new LinkedHashMap<>();

        ModelProvider(String modid, String folder, ExistingFileHelper existingFileHelper) {
            this.modid = modid;
            this.folder = folder;
            this.existingFileHelper = existingFileHelper;
        }

        public BlockModelBuilder withExistingParent(String name, ResourceLocation parent) {
            ResourceLocation parentModel = withFolder(parent);
            if (!existingFileHelper.exists(parentModel, PackType.CLIENT_RESOURCES, ".json", "models")) {
                throw new IllegalStateException("Model at " + parentModel + " does not exist");
            }
            ResourceLocation location = withFolder(name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(modid, name));
            existingFileHelper.trackGenerated(location, PackType.CLIENT_RESOURCES, ".json", "models");
            return generated.computeIfAbsent(location, loc -> new BlockModelBuilder(loc, existingFileHelper)).parent(parentModel);
        }

        private ResourceLocation withFolder(ResourceLocation loc) {
            return loc.m_135815_().contains("/") ? loc : new ResourceLocation(loc.m_135827_(), folder + "/" + loc.m_135815_());
        }
    }
}
