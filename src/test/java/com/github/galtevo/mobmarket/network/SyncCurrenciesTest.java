/*
 * Round-trips one SyncCurrencies packet through a FriendlyByteBuf over an unpooled Netty buffer
 * and checks that decoding gives back what was encoded. The packet's private maps are read by name
 * through reflection and compared with equals, while the attribute modifier is checked value by
 * value through its getters.
 */
package com.github.galtevo.mobmarket.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.galtevo.mobmarket.config.MobAttributeModifier;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class SyncCurrenciesTest {
    @Test
    void decodingWhatWasEncodedGivesBackTheSameMaps() throws Exception {
        SyncCurrencies sent = new SyncCurrencies(
                Map.of("emeralds", Map.of(Items.EMERALD, 1, Items.EMERALD_BLOCK, 9)),
                Map.of("emeralds", "Emerald"),
                Map.of("emeralds", "Emeralds"),
                Map.of(EntityType.COW, "emeralds", EntityType.PIG, "emeralds"),
                Map.of(EntityType.COW, 7, EntityType.PIG, 4),
                Map.of(EntityType.PIG, false),
                Map.of(EntityType.COW, List.of(new MobAttributeModifier("minecraft:generic.max_health", "linear", 8, 0.1, 2.5, 3, 0.5, 4))));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        sent.encode(buf);
        SyncCurrencies received = new SyncCurrencies(buf);

        // No bytes left over shows that the decoding constructor read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
        for (String name : List.of("currencyValues", "singularNames", "pluralNames", "mobToCurrency", "mobBasePrices", "mobAllowBabies")) {
            assertEquals(field(sent, name), field(received, name), name);
        }
        MobAttributeModifier modifier = ((Map<EntityType<?>, List<MobAttributeModifier>>) field(received, "mobAttributes")).get(EntityType.COW).get(0);
        // The expected list boxes 8.0 and 4.0 as Double and 3 as Integer, so List.equals passes
        // only when each getter returns that type.
        assertEquals(List.of("minecraft:generic.max_health", "linear", 8.0, 0.1, 2.5, 3, 0.5, 4.0),
                List.of(modifier.getKey(), modifier.getType(), modifier.getBaseline(), modifier.getMultiplierPerUnit(),
                        modifier.getThreshold(), modifier.getBonusAmount(), modifier.getMinMultiplier(), modifier.getMaxMultiplier()));
    }

    /**
     * Renaming a packet field makes getDeclaredField throw NoSuchFieldException, which fails the
     * test.
     */
    private static Object field(SyncCurrencies packet, String name) throws Exception {
        Field field = SyncCurrencies.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(packet);
    }
}
