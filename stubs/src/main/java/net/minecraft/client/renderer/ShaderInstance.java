// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.ShaderInstance): a shader, by name only.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
