// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.RenderType): a render layer, by name only.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType CUTOUT = new RenderType("cutout");

    public static RenderType m_110463_() { return CUTOUT; }
}
