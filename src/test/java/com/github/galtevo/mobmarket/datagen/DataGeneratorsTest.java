/*
 * Runs the mod's data generation into a temporary folder and checks the JSON it writes for the mob
 * market of each wood. Posting GatherDataEvent on the mod event bus lets the mod's listeners add
 * their providers to the generator, and run() then writes their files under out. The helper read
 * parses one file relative to that folder, and texture and item each pick one field from a block
 * model or a shaped recipe.
 */
package com.github.galtevo.mobmarket.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.galtevo.mobmarket.TestHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGeneratorsTest {
    @Test
    void generatesStatesModelsAndRecipesPerWood(@TempDir Path out) throws Exception {
        TestHost.clear();
        DataGenerator generator = new DataGenerator(out);
        // The event has to be posted before run(), since run() only writes files for the providers
        // the listeners have added by then.
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, new ExistingFileHelper()));
        generator.run();

        JsonObject variants = read(out, "assets/mobmarket/blockstates/oak_mob_market.json").getAsJsonObject("variants");
        // 12 is three face values times four facings, one variant for each pair.
        assertEquals(12, variants.size());
        // A west-facing wall market turns the wall model by 90 degrees, while the south-facing
        // floor one needs no turn, so no y key is written for it.
        assertEquals("{\"model\":\"mobmarket:block/oak_mob_market_wall\",\"y\":90}", variants.get("face=wall,facing=west").toString());
        assertEquals("{\"model\":\"mobmarket:block/oak_mob_market\"}", variants.get("face=floor,facing=south").toString());
        assertEquals("mobmarket:block/mob_market_wall", read(out, "assets/mobmarket/models/block/oak_mob_market_wall.json").get("parent").getAsString());
        assertEquals("mobmarket:block/oak_mob_market", read(out, "assets/mobmarket/models/item/oak_mob_market.json").get("parent").getAsString());
        // Woods whose blocks do not follow the oak naming get their own textures, such as
        // crimson_stem for crimson and bamboo_block_top for bamboo.
        assertEquals("minecraft:block/crimson_stem", texture(out, "crimson", "log_side"));
        assertEquals("minecraft:block/bamboo_block_top", texture(out, "bamboo", "log_top"));
        assertEquals("minecraft:block/oak_planks", texture(out, "oak", "planks"));

        for (String wood : List.of("oak", "crimson", "bamboo")) {
            JsonObject recipe = read(out, "data/mobmarket/recipes/" + wood + "_mob_market.json");
            assertEquals("[\" S \",\"CPC\",\" F \"]", recipe.get("pattern").toString());
            // Bamboo's recipe takes minecraft:bamboo_mosaic_slab, while each other wood here takes
            // its own <wood>_slab.
            String slab = wood.equals("bamboo") ? "bamboo_mosaic" : wood;
            assertEquals(List.of("minecraft:" + slab + "_slab", "minecraft:" + wood + "_fence", "forge:cobblestone", "mobmarket:" + wood + "_mob_market"),
                    List.of(item(recipe, "S"), item(recipe, "F"), recipe.getAsJsonObject("key").getAsJsonObject("C").get("tag").getAsString(),
                            recipe.getAsJsonObject("result").get("item").getAsString()));
        }
    }

    private static String item(JsonObject recipe, String key) {
        return recipe.getAsJsonObject("key").getAsJsonObject(key).get("item").getAsString();
    }

    private static String texture(Path out, String wood, String slot) throws Exception {
        return read(out, "assets/mobmarket/models/block/" + wood + "_mob_market.json").getAsJsonObject("textures").get(slot).getAsString();
    }

    /**
     * A file the generator did not write makes Files.readString throw NoSuchFileException, which
     * fails the test.
     */
    private static JsonObject read(Path out, String file) throws Exception {
        return JsonParser.parseString(Files.readString(out.resolve(file))).getAsJsonObject();
    }
}
