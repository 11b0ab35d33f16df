// Stand-in for Minecraft 1.20.1 (net.minecraft.ChatFormatting): the chat colours Mob Market uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, GRAY, GREEN, RED, YELLOW;
}
