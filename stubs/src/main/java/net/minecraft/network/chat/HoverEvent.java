// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.HoverEvent): what hovering a chat line shows.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public static class Action {
        public static final Action f_130831_ = new Action();
    }
}
