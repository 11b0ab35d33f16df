// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): records each string, item, tooltip and texture it is asked to draw, at its place on the window.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Drawn(String kind, String text, int x, int y) { }

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    private void record(String kind, String text, int x, int y) {
        drawn.add(new Drawn(kind, text, Math.round(pose.x(x)), Math.round(pose.y(y))));
    }

    /**
     * Color and shadow are ignored here; Minecraft draws the string with both.
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        record("item", stack.m_41613_() + "x " + stack.getHoverName().getString(), x, y);
    }

    /**
     * Only records whether the file exists, ignoring u and v; Minecraft's blit draws that region.
     */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        boolean exists = GuiGraphics.class.getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()) != null;
        record(exists ? "texture" : "missing texture", texture + " " + width + "x" + height, x, y);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        record("tooltip", lines.stream().map(Component::getString).collect(Collectors.joining(" | ")), x, y);
    }
}
