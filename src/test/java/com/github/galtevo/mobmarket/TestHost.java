package com.github.galtevo.mobmarket;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded once into the stand-in host with example/datapack, as the example does. */
public final class TestHost {
    /**
     * These are set once for the whole test run, so every test class shares one server, one level
     * and one client.
     */
    public static final MinecraftServer SERVER;
    public static final ServerLevel LEVEL;
    public static final Minecraft CLIENT = Minecraft.m_91087_();

    static {
        try {
            // The mod is loaded before the server is built, so its registrations exist when the
            // server starts with example/datapack.
            ModLoader.load(MobMarket.class, List.of(), Path.of("target/no-gamedir"));
            SERVER = new MinecraftServer(List.of(Path.of("example/datapack")));
            SERVER.start();
            LEVEL = SERVER.overworld();
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions; once this is thrown, every
            // later use of TestHost in the run fails as well.
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Logs the player in the first time and makes the client theirs. */
    public static ServerPlayer actAs(String name) {
        // A player already logged in under this name is reused, so repeated calls never log in a
        // second copy.
        ServerPlayer player = SERVER.m_6846_().getPlayerByName(name);
        if (player == null) player = SERVER.login(name);
        // Every call resets position, facing and open menu: the player stands 4.5 blocks south of
        // the origin with yRot 180, facing north toward where tests place markets.
        player.setPos(0.5, 64, 4.5);
        player.yRot = 180;
        player.xRot = 0;
        player.containerMenu = null;
        CLIENT.join(player);
        SERVER.flush();
        return player;
    }

    /** The client's player right-clicks a block face, holding a stack and sneaking or not. */
    public static void rightClick(BlockPos pos, Direction face, ItemStack held, boolean sneak) {
        CLIENT.rightClick(new BlockHitResult(pos, face), held, sneak);
    }

    /** The client's player places an oak market on top of the block below pos; the market's block entity on the server. */
    public static MobMarketBlockEntity placeMarket(BlockPos pos) {
        // The top face of the block below pos is clicked, so the market lands at pos itself; the
        // cast assumes the placement succeeded.
        rightClick(pos.m_7495_(), Direction.UP, new ItemStack(MobMarket.MARKET_ITEMS.get("oak").get()), false);
        return (MobMarketBlockEntity) LEVEL.m_7702_(pos);
    }

    public static <T extends Entity> T summon(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(LEVEL);
        entity.setPos(x, y, z);
        LEVEL.addFreshEntity(entity);
        return entity;
    }

    /** Removes every mob and the placed blocks, leaving the players. */
    public static void clear() {
        // Both lists are copied before looping because the loop bodies change the level they were
        // read from.
        for (Entity entity : List.copyOf(LEVEL.getEntities())) if (!(entity instanceof Player)) entity.m_146870_();
        // Below y 64 a block goes back to stone and from 64 up to air, so the ground surface is
        // always y 63 with markets placed at y 64.
        for (BlockPos pos : List.copyOf(LEVEL.getBlocks().keySet())) LEVEL.setBlock(pos, (pos.m_123342_() < 64 ? Blocks.STONE : Blocks.AIR).m_49966_());
        // Drops from earlier tests are dropped so assertions on LEVEL.drops see only their own.
        LEVEL.drops.clear();
        SERVER.flush();
    }
}
