// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Player): a named player with an inventory, chat and action bar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    /** Lines this player has read in chat and on the action bar. */
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public float getEyeHeight() { return 1.62F; }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        // The off hand always gives an empty stack here, unlike the game.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.f_41583_;
    }

    @Override public void m_213846_(Component message) { chat.add(message); }

    public void m_5661_(Component message, boolean onActionBar) { (onActionBar ? actionBar : chat).add(message); }
}
