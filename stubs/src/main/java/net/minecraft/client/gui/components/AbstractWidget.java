// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): a widget with bounds, message and tooltip.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public final int x, y, width, height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    /**
     * Ignores active and visible, which Minecraft's isMouseOver also requires to be true.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        String text = message.getString();
        graphics.m_280056_(font, text, x + (width - font.m_92895_(text)) / 2, y + (height - 8) / 2, 0xFFFFFF, true);
        if (tooltip != null && isMouseOver(mouseX, mouseY)) graphics.m_280666_(font, List.of(tooltip.message()), mouseX, mouseY);
    }
}
