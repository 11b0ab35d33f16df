// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.arguments.coordinates.BlockPosArgument): three integer coordinates.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<BlockPos> {
    public static BlockPosArgument m_118239_() { return new BlockPosArgument(); }

    /**
     * Reads plain integers only; Minecraft's argument also takes relative ~ and local ^
     * coordinates.
     */
    @Override public BlockPos parse(StringReader reader) throws CommandSyntaxException {
        int x = reader.readInt();
        reader.skipWhitespace();
        int y = reader.readInt();
        reader.skipWhitespace();
        int z = reader.readInt();
        return new BlockPos(x, y, z);
    }

    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, BlockPos.class);
        if (!context.getSource().getServer().overworld().m_46805_(pos)) throw new CommandSyntaxException("That position is not loaded");
        return pos;
    }
}
