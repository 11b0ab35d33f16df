/*
 * Checks that loading the mod registers, for each of eleven vanilla wood types, a market block, a
 * block item for it and a creative-tab entry, and that the common config file is read into Config.
 * It also checks that out-of-range numbers in that file come back as fixed values. Both tests need
 * the mod loaded and the server running before any registry lookup.
 */
package com.github.galtevo.mobmarket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.galtevo.mobmarket.block.MobMarketBlock;
import com.github.galtevo.mobmarket.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobMarketLoadingTest {
    /**
     * Calling a static method of TestHost runs its static initializer, which loads the mod and
     * starts the server, so the registries read below are filled first.
     */
    @BeforeAll
    static void load() { TestHost.clear(); }

    @Test
    void everyVanillaWoodHasABlockAnItemAndATabEntry() {
        // The tab's items are compared by index against the woods list, so their order must match
        // it.
        List<ItemStack> tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("mobmarket", "market_tab")).getDisplayItems();
        List<String> woods = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo", "crimson", "warped");
        // Equal sizes mean the tab holds nothing but one market per wood.
        assertEquals(woods.size(), tab.size());
        for (int i = 0; i < woods.size(); i++) {
            // Block and item share one id, e.g. mobmarket:dark_oak_mob_market for "dark_oak".
            ResourceLocation id = new ResourceLocation("mobmarket", woods.get(i) + "_mob_market");
            assertInstanceOf(MobMarketBlock.class, ForgeRegistries.BLOCKS.getValue(id));
            BlockItem item = (BlockItem) ForgeRegistries.ITEMS.getValue(id);
            assertEquals(ForgeRegistries.BLOCKS.getValue(id), item.getBlock());
            assertEquals(item, tab.get(i).getItem());
        }
        // The market block entity type must accept a state of the warped market, so it is tied to
        // the market blocks.
        assertTrue(MobMarket.MOB_MARKET_BE.get().isValid(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("mobmarket", "warped_mob_market")).m_49966_()));
    }

    @Test
    void theConfigFileReachesConfigAndOutOfRangeValuesFallBack(@TempDir Path gameDir) throws Exception {
        // loadConfigs reads the file from the game directory's config folder.
        Files.createDirectories(gameDir.resolve("config"));
        Path file = gameDir.resolve("config/mobmarket-common.toml");
        try {
            // Both numbers are kept as written, and sendSaleMessages, which is absent from the
            // file, keeps true.
            Files.writeString(file, "saleChance = 0\ncheckTick = 6000\ninvariantPlurals = [\"minecraft:cow\"]\n");
            ModLoader.loadConfigs(gameDir);
            assertEquals(List.of(0, 6000, List.of("minecraft:cow"), true), List.of(Config.saleChance, Config.targetCheckTick, Config.invariantPlurals, Config.sendSaleMessages));

            // 101 and 24000 are expected back as 100 and 18000.
            Files.writeString(file, "saleChance = 101\ncheckTick = 24000\n");
            ModLoader.loadConfigs(gameDir);
            assertEquals(List.of(100, 18000), List.of(Config.saleChance, Config.targetCheckTick));
        } finally {
            // Loading from TestHost's directory again restores the defaults for later tests, even
            // when an assertion above failed.
            ModLoader.loadConfigs(Path.of("target/no-gamedir"));
        }
        // After that reload, invariantPlurals is back to its eight default entries.
        assertEquals(8, Config.invariantPlurals.size());
    }
}
