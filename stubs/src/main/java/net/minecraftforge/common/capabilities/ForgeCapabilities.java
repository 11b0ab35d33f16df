// Stand-in for Forge 47 (net.minecraftforge.common.capabilities.ForgeCapabilities): only what Mob Market calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("item_handler");
}
