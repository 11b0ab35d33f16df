// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.Tag): a value that a CompoundTag holds.
package net.minecraft.nbt;

public interface Tag {
}
