// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Style): colour, click and hover of a chat line.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style m_131140_(ChatFormatting color) { return new Style(color, clickEvent, hoverEvent); }
    public Style m_131142_(ClickEvent click) { return new Style(color, click, hoverEvent); }
    public Style m_131144_(HoverEvent hover) { return new Style(color, clickEvent, hover); }
}
