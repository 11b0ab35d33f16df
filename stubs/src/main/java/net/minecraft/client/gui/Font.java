// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): a fixed width per character; formatting codes take no room.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) { return text.replaceAll("§.", "").length() * 6; }
}
