// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.MutableComponent): literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text; this.key = key; this.args = args;
    }

    @Override public Style getStyle() { return style; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : Language.format(key, args));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130938_(UnaryOperator<Style> change) { style = change.apply(style); return this; }
    public MutableComponent m_130940_(ChatFormatting format) { style = style.m_131140_(format); return this; }

    /**
     * Gives the resolved text, where the game's toString prints a debug form with contents,
     * siblings and style.
     */
    @Override public String toString() { return getString(); }
}
