// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): a screen in a fixed window, drawing its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    /**
     * Each screen makes its own Font here, whereas Minecraft's init takes the client's shared
     * font.
     */
    protected final Font f_96547_ = new Font();
    protected Minecraft minecraft;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component getTitle() { return f_96539_; }
    public List<AbstractWidget> getWidgets() { return widgets; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() { }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.render(graphics, f_96547_, mouseX, mouseY);
    }

    /** The dimmed backdrop behind a screen; nothing of it is recorded. */
    public void m_280273_(GuiGraphics graphics) { }
}
