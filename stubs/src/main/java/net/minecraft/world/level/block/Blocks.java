// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Blocks): air and stone, the blocks of the flat world.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = ForgeRegistries.BLOCKS.register(new ResourceLocation("air"), new Block(BlockBehaviour.Properties.m_284310_().air()));
    public static final Block STONE = ForgeRegistries.BLOCKS.register(new ResourceLocation("stone"), new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)));
}
