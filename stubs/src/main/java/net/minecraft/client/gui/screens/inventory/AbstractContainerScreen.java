// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.AbstractContainerScreen): a menu's screen: background, widgets, slot items and labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97728_ = 8, f_97729_ = 6, f_97730_ = 8, f_97731_ = 166 - 94;
    protected int f_97735_, f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override protected void m_7856_() {
        f_97735_ = (width - f_97726_) / 2;
        f_97736_ = (height - f_97727_) / 2;
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        hoveredSlot = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (slot.m_6657_()) graphics.m_280203_(slot.m_7993_(), slot.x, slot.y);
            int x = mouseX - f_97735_, y = mouseY - f_97736_;
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) hoveredSlot = slot;
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 4210752, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Shows only the hover name and skips the check that no item is carried; Minecraft shows
        // the item's full tooltip lines and none while an item is carried.
        if (hoveredSlot != null && hoveredSlot.m_6657_()) {
            graphics.m_280666_(f_96547_, java.util.List.of(hoveredSlot.m_7993_().getHoverName()), mouseX, mouseY);
        }
    }
}
