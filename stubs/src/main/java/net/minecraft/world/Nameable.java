// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Nameable): only what Mob Market calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component m_7755_();
}
