// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.ClickEvent): what a click on a chat line runs.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { RUN_COMMAND }

    public String getValue() { return value; }
}
