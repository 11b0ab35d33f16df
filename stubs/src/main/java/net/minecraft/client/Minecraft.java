// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): the one client of the singleplayer game, with its level, player, crosshair target, screen and incoming queue.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_;
    public Screen screen;
    /** The server's player behind this client, as the integrated server knows it. */
    public ServerPlayer serverPlayer;
    public final Deque<Runnable> inbox = new ArrayDeque<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Makes this client the given player's, joining the world the first time. */
    public void join(ServerPlayer player) {
        if (f_91073_ == null) f_91073_ = new ClientLevel(player.m_284548_());
        setScreen(null);
        serverPlayer = player;
        f_91074_ = new LocalPlayer(f_91073_, player);
        syncPlayer();
    }

    /** Copies where the server's player stands, looks, sneaks and what it holds to the client's copy, as the game keeps them in step. */
    public void syncPlayer() {
        f_91074_.getInventory().setItem(f_91074_.getInventory().selected, serverPlayer.m_21205_().m_41777_());
        f_91074_.setPos(serverPlayer.m_20182_().x(), serverPlayer.m_20182_().y(), serverPlayer.m_20182_().z());
        f_91074_.yRot = serverPlayer.yRot;
        f_91074_.xRot = serverPlayer.xRot;
        f_91074_.setShiftKeyDown(serverPlayer.m_6144_());
    }

    /** A right click on a block, as the game handles it: the input event, the block's use on the client, then on the server, then the held block item. Aimed at air, it is a miss: only the input event. */
    public void startUseItem(BlockHitResult hit) {
        f_91077_ = f_91073_.m_8055_(hit.m_82425_()).m_60734_() == Blocks.AIR ? new BlockHitResult(hit.m_82425_(), hit.getDirection(), true) : hit;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(true, InteractionHand.MAIN_HAND))) return;
        if (f_91077_.m_6662_() == HitResult.Type.MISS) return;
        // Only the main hand counts here; the game skips the block's use when either hand holds
        // something.
        boolean skipUse = f_91074_.m_6144_() && !f_91074_.m_21205_().m_41619_();
        if (!skipUse) use(f_91073_, hit, f_91074_);
        ServerPlayer player = serverPlayer;
        player.server.inbox.add(() -> {
            ItemStack held = player.m_21205_();
            // Only PASS lets the held block be placed; the game lets the item act after any result
            // that does not consume the action.
            if ((skipUse ? InteractionResult.PASS : use(player.m_284548_(), hit, player)) == InteractionResult.PASS && held.getItem() instanceof BlockItem item) {
                item.place(new BlockPlaceContext(player.m_284548_(), player, held, hit));
            }
        });
    }

    /** The host's right click: the player holds the stack (sneaking or not) for one click, which the server then receives. */
    public void rightClick(BlockHitResult hit, ItemStack held, boolean sneak) {
        serverPlayer.getInventory().setItem(serverPlayer.getInventory().selected, held);
        serverPlayer.setShiftKeyDown(sneak);
        syncPlayer();
        startUseItem(hit);
        serverPlayer.server.flush();
        serverPlayer.getInventory().setItem(serverPlayer.getInventory().selected, ItemStack.f_41583_);
        serverPlayer.setShiftKeyDown(false);
        syncPlayer();
    }

    private static InteractionResult use(Level level, BlockHitResult hit, Player player) {
        BlockState state = level.m_8055_(hit.m_82425_());
        return state.m_60734_().m_6227_(state, level, hit.m_82425_(), player, InteractionHand.MAIN_HAND, hit);
    }

    public void setScreen(Screen newScreen) {
        screen = newScreen;
        // Every screen gets a fixed 427 by 240 size here, where the game uses its window's scaled
        // size.
        if (newScreen != null) newScreen.init(this, 427, 240);
        else if (f_91074_ != null) f_91074_.containerMenu = null;
    }

    /** Queues work for this client if it is the given player's. */
    public static void toClientOf(ServerPlayer player, Runnable work) {
        if (INSTANCE.serverPlayer != null && INSTANCE.serverPlayer.m_20148_().equals(player.m_20148_())) INSTANCE.inbox.add(work);
    }

    /** Queues a change of the client's world copy. */
    public static void toClientLevel(Consumer<ClientLevel> work) {
        if (INSTANCE.f_91073_ != null) INSTANCE.inbox.add(() -> work.accept(INSTANCE.f_91073_));
    }

    public void runInbox() {
        while (!inbox.isEmpty()) inbox.poll().run();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
