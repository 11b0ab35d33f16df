// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.BlockStateProperties): only what Mob Market calls.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final EnumProperty<AttachFace> f_61376_ = EnumProperty.create("face", AttachFace.class);
}
