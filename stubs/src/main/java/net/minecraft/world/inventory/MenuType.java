// Stand-in for Minecraft 1.20.1 + Forge 47 (net.minecraft.world.inventory.MenuType): how the client builds a menu from the server's data.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    public T create(int containerId, Inventory inventory, FriendlyByteBuf data) { return factory.create(containerId, inventory, data); }
}
