// Stand-in for Forge 47 (net.minecraftforge.api.distmarker.Dist): which side a class belongs to.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
