/*
 * Draws the client screen for the market block's container: a background texture, the owner name,
 * counts of eligible and ineligible mobs, and a row of currency totals with small item icons, all
 * read live from the MobMarketGUI menu on every draw. One button changes the block entity's access
 * state by sending ToggleSecurity to the server and toggling the local copy. Its label and tooltip
 * are rebuilt on click and again on every m_88315_ call, so they follow state the server syncs
 * back. Hovering the ineligible count shows how many of those mobs are babies and how many are
 * unconfigured.
 */
package com.github.galtevo.mobmarket.client;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.blockentity.MobMarketGUI;
import com.github.galtevo.mobmarket.network.ModMessages;
import com.github.galtevo.mobmarket.network.ToggleSecurity;
import com.github.galtevo.mobmarket.util.TeamProtectionHelper;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class MobMarketScreen extends AbstractContainerScreen<MobMarketGUI> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("mobmarket", "textures/gui/mob_market.png");
    /**
     * Created in m_7856_. updatePrivacyTooltip and m_88315_ use it without a null check, so both
     * rely on m_7856_ having run first.
     */
    private Button privacyButton;

    public MobMarketScreen(MobMarketGUI menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // These fixed values are read back later: f_97728_/f_97729_ and f_97730_/f_97731_ go with
        // f_96539_ and f_169604_ in m_280003_, and f_97726_/f_97727_ are the last two arguments of
        // the texture call in m_7286_.
        this.f_97726_ = 176;
        this.f_97727_ = 160;

        this.f_97728_ = 8;
        this.f_97729_ = 6;

        this.f_97730_ = 8;
        this.f_97731_ = 66;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // May be null. The click handler and both helpers check for this, and the button is still
        // created, showing the literal "Access" label.
        MobMarketBlockEntity be = this.f_97732_.getBlockEntity();

        this.privacyButton = Button.m_253074_(getPrivacyLabel(be), btn -> {
            if (be != null) {
                // The packet carries the block position. The local togglePublicState call after it
                // updates this client's copy, so the new label appears at once. m_88315_ later
                // replaces that label with whatever state the block entity then holds.
                ModMessages.sendToServer(new ToggleSecurity(be.m_58899_()));
                be.togglePublicState();

                btn.m_93666_(getPrivacyLabel(be));
                updatePrivacyTooltip(be);
            }
        }).m_252987_(this.f_97735_ + 104, this.f_97736_ - 14, 64, 12).m_253136_();

        // Must come after privacyButton is assigned above, because the helper writes the tooltip
        // onto that button.
        updatePrivacyTooltip(be);
        this.m_142416_(this.privacyButton);
    }

    /**
     * Private is tested before team, so a block that reports both shows as private. Without FTB
     * Teams only isPublic decides, so a block in team state gets the private label. A null block
     * entity gets a plain literal instead of a translation key.
     */
    private Component getPrivacyLabel(MobMarketBlockEntity be) {
        if (be == null) return Component.m_237113_("Access");

        if (TeamProtectionHelper.isFTBTeamsLoaded()) {
            if (be.isPrivate()) return Component.m_237115_("gui.mobmarket.button.private");
            if (be.isTeam()) return Component.m_237115_("gui.mobmarket.button.team");
            return Component.m_237115_("gui.mobmarket.button.public");
        } else {
            return Component.m_237115_(be.isPublic() ? "gui.mobmarket.button.public" : "gui.mobmarket.button.private");
        }
    }

    private void updatePrivacyTooltip(MobMarketBlockEntity be) {
        // With no block entity the button is given no tooltip. Otherwise the key is chosen the
        // same way as in getPrivacyLabel, with a _tooltip suffix.
        if (be == null) return;

        Component tooltipKey;
        if (TeamProtectionHelper.isFTBTeamsLoaded()) {
            if (be.isPrivate()) tooltipKey = Component.m_237115_("gui.mobmarket.button.private_tooltip");
            else if (be.isTeam()) tooltipKey = Component.m_237115_("gui.mobmarket.button.team_tooltip");
            else tooltipKey = Component.m_237115_("gui.mobmarket.button.public_tooltip");
        } else {
            tooltipKey = Component.m_237115_(be.isPublic() ? "gui.mobmarket.button.public_tooltip" : "gui.mobmarket.button.private_tooltip");
        }

        this.privacyButton.m_257544_(Tooltip.m_257550_(tooltipKey));
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 4210752 equals 0x404040, the same gray used for the currency row below.
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);

        int eligible = this.f_97732_.getLiveEligibleCount();
        int ineligible = this.f_97732_.getLiveIneligibleCount();

        String ownerName = this.f_97732_.getBlockEntity().getOwnerName();
        String ownerText = Component.m_237115_("gui.mobmarket.owner_label").getString() + " " + ownerName;
        guiGraphics.m_280056_(this.f_96547_, ownerText, 8, 41, 4210752, false);

        // The § codes give each glyph and its number their own colors. The hover check in m_88315_
        // rebuilds the cross text without these codes.
        String eligibleText = "§2✔ §a" + eligible;
        String ineligibleText = "§4✕ §c" + ineligible;
        int whiteColor = 0xFFFFFF;

        // Left-aligned directly under the owner text
        guiGraphics.m_280056_(this.f_96547_, eligibleText, 8, 54, whiteColor, false);

        // Fixed offset to the right of the eligible count
        guiGraphics.m_280056_(this.f_96547_, ineligibleText, 8 + 36, 54, whiteColor, false);

        Map<String, Integer> currencyTotals = this.f_97732_.getLiveCurrencyTotals();
        Map<String, ItemStack> currencyIcons = this.f_97732_.getLiveCurrencyIcons();

        // The currency row starts at x=80, and each piece moves the cursor right: first by the
        // label width, then for each currency by its number width plus a 2 gap, then by 14 more if
        // an icon is drawn. Example: a label 30 wide puts the first total at 110, and a total 11
        // wide puts its icon at 123 and the next total at 137. Nothing is drawn when the map is
        // empty.
        int currentXOffset = 80;
        if (!currencyTotals.isEmpty()) {
            String valueLabelText = Component.m_237115_("gui.mobmarket.label.value").getString() + ": ";
            guiGraphics.m_280056_(this.f_96547_, valueLabelText, currentXOffset, 54, 0x404040, false);
            currentXOffset += this.f_96547_.m_92895_(valueLabelText);

            for (Map.Entry<String, Integer> entry : currencyTotals.entrySet()) {
                String currencyId = entry.getKey();
                int currencyTotal = entry.getValue();

                // A currency that has a total but no icon entry falls back to ItemStack.f_41583_.
                // When m_41619_ reports true for it, no icon is drawn and the extra 14 is not
                // added.
                ItemStack renderIcon = currencyIcons.getOrDefault(currencyId, ItemStack.f_41583_);

                String totalText = String.valueOf(currencyTotal);
                guiGraphics.m_280056_(this.f_96547_, totalText, currentXOffset, 54, 0x404040, false);
                currentXOffset += this.f_96547_.m_92895_(totalText) + 2;

                if (!renderIcon.m_41619_()) {
                    guiGraphics.m_280168_().m_85836_();
                    // This translate subtracts f_97735_/f_97736_, and targetX/targetY add them
                    // back. The net position is the cursor x and y 52, two above the text row at
                    // 54.
                    guiGraphics.m_280168_().m_252880_(-this.f_97735_, -this.f_97736_, 0.0f);

                    float targetX = this.f_97735_ + currentXOffset;
                    float targetY = this.f_97736_ + 52;

                    // Scale the icon down around its own top-left corner
                    guiGraphics.m_280168_().m_252880_(targetX, targetY, 0.0f);
                    guiGraphics.m_280168_().m_85841_(0.75f, 0.75f, 1.0f);
                    guiGraphics.m_280168_().m_252880_(-targetX, -targetY, 0.0f);

                    guiGraphics.m_280203_(renderIcon, (int)targetX, (int)targetY);

                    guiGraphics.m_280168_().m_85849_();

                    // A fixed step for every drawn icon, whatever the item.
                    currentXOffset += 14;
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);

        MobMarketBlockEntity be = this.f_97732_.getBlockEntity();
        if (be != null) {
            // Refreshed on every call so the label and tooltip follow block entity changes made
            // outside this screen, not only clicks made here.
            this.privacyButton.m_93666_(getPrivacyLabel(be));
            updatePrivacyTooltip(be);
        }

        // The box starts at the text row, 54 below f_97736_, and is one font line tall. Both edges
        // are inclusive in the check below.
        int textTop = this.f_97736_ + 54;
        int textHeight = this.f_96547_.f_92710_;

        // Hover bounds of the ineligible count, matching where it is drawn
        int ineligibleLeft = this.f_97735_ + 8 + 36;
        // The same cross and count as the drawn text, but without its § codes, measured for the
        // box width.
        String rawIneligibleText = "✕ " + this.f_97732_.getLiveIneligibleCount();
        int ineligibleWidth = this.f_96547_.m_92895_(rawIneligibleText);

        if (mouseX >= ineligibleLeft && mouseX <= ineligibleLeft + ineligibleWidth &&
                mouseY >= textTop && mouseY <= textTop + textHeight) {

            int babyCount = this.f_97732_.getLiveBabyIneligibleCount();
            int unconfiguredCount = this.f_97732_.getLiveUnconfiguredIneligibleCount();

            List<Component> tooltipLines = new ArrayList<>();

            // The header is followed by one line for each nonzero cause. For example, 2 babies and
            // 0 unconfigured gives the header and the baby line only. When both counts are zero, a
            // single generic line is shown instead.
            if (babyCount > 0 || unconfiguredCount > 0) {
                tooltipLines.add(Component.m_237115_("gui.mobmarket.tooltip.ineligible_header"));

                if (babyCount > 0) {
                    tooltipLines.add(Component.m_237110_("gui.mobmarket.tooltip.ineligible_baby", babyCount));
                }

                if (unconfiguredCount > 0) {
                    tooltipLines.add(Component.m_237110_("gui.mobmarket.tooltip.ineligible_unconfigured", unconfiguredCount));
                }
            } else {
                tooltipLines.add(Component.m_237115_("gui.mobmarket.ineligible_count"));
            }

            guiGraphics.m_280666_(this.f_96547_, tooltipLines, mouseX, mouseY);
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        guiGraphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }
}
