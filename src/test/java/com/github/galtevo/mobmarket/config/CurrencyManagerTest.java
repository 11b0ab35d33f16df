/*
 * Tests CurrencyManager, whose two resource loaders read currencies and per-mob price files from
 * datapack folders. It checks the lookups built from them and the final price of a mob after its
 * own modifiers and those in Config.globalAttributes. It also checks the client path, where
 * answers come from a cache set through setClientCache and filled by what the server syncs on
 * reload or on login. The loaded data is static, so a server reload after each test brings back
 * the example datapack's data.
 */
package com.github.galtevo.mobmarket.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.galtevo.mobmarket.TestHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CurrencyManagerTest {
    @BeforeAll
    static void load() { TestHost.clear(); }

    @AfterEach
    void reloadExample() { TestHost.SERVER.reload(); }

    @Test
    void theExampleDatapackConfiguresMobsAndSkipsBrokenPriceFiles(@TempDir Path pack) throws Exception {
        // Price files live under data/<namespace>/prices/<mob namespace>/<mob>.json.
        Path prices = Files.createDirectories(pack.resolve("data/extra/prices/minecraft"));
        Files.writeString(prices.resolve("unicorn.json"), "{\"currency_id\": \"emeralds\", \"base_price\": 99}");
        // This file has no currency_id, and it is reported and skipped while the other files still
        // load.
        Files.writeString(prices.resolve("zombie.json"), "{\"base_price\": 3}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured to check the log, and the finally block puts it back.
        System.setErr(new PrintStream(log, true));
        try {
            new CurrencyManager.CurrencyLoader().reload(() -> List.of(Path.of("example/datapack"), pack));
            new CurrencyManager.MappingLoader().reload(() -> List.of(Path.of("example/datapack"), pack));
        } finally {
            System.setErr(err);
        }

        // The broken file is reported by its pack namespace plus its mob path.
        assertTrue(log.toString().contains("Failed parsing folder-mapped price file: extra:minecraft/zombie"), log.toString());
        assertFalse(CurrencyManager.isMobConfigured(EntityType.ZOMBIE));
        assertEquals("emeralds", CurrencyManager.getCurrencyIdForMob(EntityType.COW));
        assertEquals(7, CurrencyManager.getBasePriceForMob(EntityType.COW));
        // The values map accepts the currency id with or without the mobmarket namespace.
        assertEquals(Map.of(Items.EMERALD, 1, Items.EMERALD_BLOCK, 9), CurrencyManager.getCurrencyValuesMap("mobmarket:emeralds"));
        assertEquals(List.of("Emerald", "Emeralds"), List.of(CurrencyManager.getCurrencyName("emeralds", 1), CurrencyManager.getCurrencyName("emeralds", 2)));
        assertFalse(CurrencyManager.areBabiesEligible(EntityType.PIG));
        assertTrue(CurrencyManager.areBabiesEligible(EntityType.COW));
        // cow: base 7, linear on max health 10 against baseline 8 at 0.1 per point = 8.4; sheep: base 6 + 2 when Age >= 0
        assertEquals(8, CurrencyManager.calculateFinalPrice(TestHost.summon(EntityType.COW, 100, 64, 100)));
        Animal lamb = TestHost.summon(EntityType.SHEEP, 100, 64, 100);
        // An adult sheep gets the Age bonus: 6 plus 2 makes 8.
        assertEquals(8, CurrencyManager.calculateFinalPrice(TestHost.summon(EntityType.SHEEP, 100, 64, 100)));
        lamb.setBaby(true);
        // As a baby, the lamb does not get the Age bonus and stays at its base 6.
        assertEquals(6, CurrencyManager.calculateFinalPrice(lamb));
        TestHost.clear();
    }

    @Test
    void aClientAnswersFromWhatTheChannelDelivered() {
        TestHost.actAs("Steve");
        CurrencyManager.setClientCache(Map.of(), Map.of(), Map.of(), Map.of(), Map.of(), Map.of(), Map.of());
        // The reload sends the server's prices to the client, which is logged in as Steve.
        TestHost.SERVER.reload();
        TestHost.SERVER.flush();
        // Reloading from no paths leaves the delivered client cache to answer the lookups below.
        new CurrencyManager.CurrencyLoader().reload(List::of);
        new CurrencyManager.MappingLoader().reload(List::of);

        assertEquals(7, CurrencyManager.getBasePriceForMob(EntityType.COW));
        assertEquals("emeralds", CurrencyManager.getCurrencyIdForMob(EntityType.CHICKEN));
        assertEquals(Map.of(Items.EMERALD, 1, Items.EMERALD_BLOCK, 9), CurrencyManager.getCurrencyValuesMap("emeralds"));
        assertEquals("Emeralds", CurrencyManager.getCurrencyName("emeralds", 5));
        assertFalse(CurrencyManager.areBabiesEligible(EntityType.PIG));
        assertEquals(8, CurrencyManager.calculateFinalPrice(TestHost.summon(EntityType.COW, 100, 64, 100)));
        TestHost.clear();
    }

    @Test
    void aPlayerLoggingInReceivesThePricesBeforeAnyReload() {
        CurrencyManager.setClientCache(Map.of(), Map.of(), Map.of(), Map.of(), Map.of(), Map.of(), Map.of());
        // Dana is new, so actAs logs her in, and the login sends the prices.
        TestHost.actAs("Dana");
        new CurrencyManager.CurrencyLoader().reload(List::of);
        new CurrencyManager.MappingLoader().reload(List::of);

        assertEquals(7, CurrencyManager.getBasePriceForMob(EntityType.COW));
        assertEquals(Map.of(Items.EMERALD, 1, Items.EMERALD_BLOCK, 9), CurrencyManager.getCurrencyValuesMap("emeralds"));
    }

    @Test
    void afterTheServerStopsTheClientReadsWhatTheNextServerSyncs() {
        TestHost.SERVER.stop();
        // A cow in the fourth and fifth maps with currency gems and price 3 must be what the
        // lookups return.
        CurrencyManager.setClientCache(Map.of(), Map.of(), Map.of(), Map.of(EntityType.COW, "gems"), Map.of(EntityType.COW, 3), Map.of(), Map.of());
        assertEquals(List.of(3, "gems"), List.of(CurrencyManager.getBasePriceForMob(EntityType.COW), CurrencyManager.getCurrencyIdForMob(EntityType.COW)));
    }

    private static double apply(String key, String type, double baseline, double perUnit, double threshold, Animal mob) {
        // Every modifier here applies to a price of 10 with the fixed trailing numbers 5, 0.5 and
        // 2.0.
        return new MobAttributeModifier(key, type, baseline, perUnit, threshold, 5, 0.5, 2.0).applyModifier(mob, 10);
    }

    @Test
    void modifiersReadAnAttributeOrANestedNbtKey() {
        Animal cow = TestHost.summon(EntityType.COW, 100, 64, 100);
        CompoundTag stats = new CompoundTag();
        stats.putValue("Fat", 3.0);
        // Fat sits one level down, under the Stats tag.
        cow.extraData.m_128365_("Stats", stats);
        String health = "minecraft:generic.max_health";
        // Max health 10 against baseline 8 at 0.1 gives 10 × 1.2 = 12. Baseline 0 gives 20 and
        // baseline 100 gives 5, so the factor ends between 0.5 and 2.0. The type name is matched
        // regardless of case.
        assertEquals(List.of(12.0, 20.0, 5.0), List.of(apply(health, "linear", 8, 0.1, 0, cow), apply(health, "linear", 0, 1, 0, cow), apply(health, "LINEAR", 100, 1, 0, cow)));
        assertEquals(List.of(15.625, 10.0), List.of(apply(health, "exponential", 8, 2, 0, cow), apply(health, "exponential", 20, 2, 0, cow)));
        // Fat 3 meets threshold 2 but not 4, and flat adds 5 only when it is met. match adds 5 for
        // 3 but equals adds nothing for 3.5.
        assertEquals(List.of(15.0, 10.0, 15.0, 10.0), List.of(apply("Fat", "flat", 0, 1, 2, cow), apply("Fat", "flat", 0, 1, 4, cow), apply("Fat", "match", 0, 1, 3, cow), apply("Fat", "equals", 0, 1, 3.5, cow)));
        // A missing key or an unknown type leaves the price at 10.
        assertEquals(List.of(10.0, 10.0), List.of(apply("Missing", "flat", 0, 1, 0, cow), apply("Fat", "unknown", 0, 1, 0, cow)));
        TestHost.clear();
    }

    @Test
    void globalAttributeRulesApplyAfterTheMobsOwn() {
        Animal cow = TestHost.summon(EntityType.COW, 100, 64, 100);
        cow.extraData.putValue("Fat", 3);
        // Of these three rules only the first is complete and numeric. The one holding x and the
        // two-field one add nothing.
        Config.globalAttributes = List.of("Fat|flat|2|5|0|0", "Fat|linear|x|1|0|9", "too|short");
        try {
            // 13 matches the cow's own 8.4 plus 5 from the flat Fat rule.
            assertEquals(13, CurrencyManager.calculateFinalPrice(cow));
        } finally {
            Config.globalAttributes = List.of("");
            TestHost.clear();
        }
        // A zombie has no price file, so its price is 0.
        assertEquals(0, CurrencyManager.calculateFinalPrice(TestHost.summon(EntityType.ZOMBIE, 100, 64, 100)));
    }
}
