package com.github.galtevo.mobmarket.network;

import com.github.galtevo.mobmarket.config.CurrencyManager;
import com.github.galtevo.mobmarket.config.MobAttributeModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from Server -> Client.
 * Synchronizes the definitions of all currencies, mob mappings, base prices,
 * baby pricing settings and attribute modifiers from the server to the connected client,
 * where they are stored in the client-side CurrencyManager cache.
 */
public class SyncCurrencies {

    /**
     * Currency id mapped to a per-item value table.
     */
    private final Map<String, Map<Item, Integer>> currencyValues;
    private final Map<String, String> singularNames;
    private final Map<String, String> pluralNames;
    private final Map<EntityType<?>, String> mobToCurrency;
    private final Map<EntityType<?>, Integer> mobBasePrices;
    private final Map<EntityType<?>, Boolean> mobAllowBabies;
    private final Map<EntityType<?>, List<MobAttributeModifier>> mobAttributes;

    /**
     * Server-side constructor.
     * @param currencyValues The map of all parsed currency definitions.
     * @param singularNames Map of currency IDs to their singular display names.
     * @param pluralNames Map of currency IDs to their plural display names.
     * @param mobToCurrency The map of all parsed mob-to-currency mappings.
     * @param mobBasePrices Map of mob types to their base prices.
     * @param mobAllowBabies Map of mob types to their baby pricing settings.
     * @param mobAttributes Map of mob types to their attribute modifiers.
     */
    public SyncCurrencies(Map<String, Map<Item, Integer>> currencyValues,
                          Map<String, String> singularNames,
                          Map<String, String> pluralNames,
                          Map<EntityType<?>, String> mobToCurrency,
                          Map<EntityType<?>, Integer> mobBasePrices,
                          Map<EntityType<?>, Boolean> mobAllowBabies,
                          Map<EntityType<?>, List<MobAttributeModifier>> mobAttributes) {
        // The given maps are stored as they are, so changes made to them before encode alter what
        // is sent.
        this.currencyValues = currencyValues;
        this.singularNames = singularNames;
        this.pluralNames = pluralNames;
        this.mobToCurrency = mobToCurrency;
        this.mobBasePrices = mobBasePrices;
        this.mobAllowBabies = mobAllowBabies;
        this.mobAttributes = mobAttributes;
    }

    /**
     * Client-side constructor.
     * This is called by the network system to decode the packet from a byte buffer.
     * @param buf The buffer containing the packet data.
     */
    public SyncCurrencies(FriendlyByteBuf buf) {
        // All maps start empty, so an empty section in the buffer leaves an empty map rather than
        // null.
        this.currencyValues = new HashMap<>();
        this.singularNames = new HashMap<>();
        this.pluralNames = new HashMap<>();
        this.mobToCurrency = new HashMap<>();
        this.mobBasePrices = new HashMap<>();
        this.mobAllowBabies = new HashMap<>();
        this.mobAttributes = new HashMap<>();

        // Decode Currency Values.
        int currencyGroupCount = buf.m_130242_();
        // Fields are read in exactly the order and types encode writes them, section by section.
        // Any change to one side must be made on the other, or every later field is misread.
        for (int i = 0; i < currencyGroupCount; i++) {
            String currencyId = buf.m_130277_();
            String singular = buf.m_130277_();
            String plural = buf.m_130277_();
            singularNames.put(currencyId, singular);
            pluralNames.put(currencyId, plural);
            
            int itemCount = buf.m_130242_();
            Map<Item, Integer> itemValues = new HashMap<>();
            for (int j = 0; j < itemCount; j++) {
                // The item's value is read even when the item is not found, which keeps the buffer
                // position aligned. Such entries are dropped.
                Item item = buf.m_236816_(BuiltInRegistries.f_257033_);
                int value = buf.m_130242_();
                if (item != null) {
                    itemValues.put(item, value);
                }
            }
            // A currency with no items still gets an empty map, so its id is present on the
            // client.
            currencyValues.put(currencyId, itemValues);
        }

        // Decode Mob to Currency Mappings.
        int mobToCurrencyCount = buf.m_130242_();
        for (int i = 0; i < mobToCurrencyCount; i++) {
            EntityType<?> type = buf.m_236816_(BuiltInRegistries.f_256780_);
            String currencyId = buf.m_130277_();
            // Unknown entity types are skipped only after their currency id has been consumed.
            if (type != null) {
                mobToCurrency.put(type, currencyId);
            }
        }

        // Decode Mob Base Prices.
        int mobBasePriceCount = buf.m_130242_();
        for (int i = 0; i < mobBasePriceCount; i++) {
            EntityType<?> type = buf.m_236816_(BuiltInRegistries.f_256780_);
            int basePrice = buf.m_130242_();
            if (type != null) {
                mobBasePrices.put(type, basePrice);
            }
        }

        // Decode Mob Allow Babies settings.
        int mobAllowBabiesCount = buf.m_130242_();
        for (int i = 0; i < mobAllowBabiesCount; i++) {
            EntityType<?> type = buf.m_236816_(BuiltInRegistries.f_256780_);
            // The flag is read before the null check for the same alignment reason.
            boolean allowBabies = buf.readBoolean();
            if (type != null) {
                mobAllowBabies.put(type, allowBabies);
            }
        }

        // Decode Mob Attributes.
        int mobAttrCount = buf.m_130242_();
        for (int i = 0; i < mobAttrCount; i++) {
            EntityType<?> type = buf.m_236816_(BuiltInRegistries.f_256780_);
            int modifierCount = buf.m_130242_();
            List<MobAttributeModifier> modifiers = new ArrayList<>();
            // The full modifier list is read even for an unknown type, so the next entry starts at
            // the correct byte.
            for (int j = 0; j < modifierCount; j++) {
                String key = buf.m_130277_();
                String modifierType = buf.m_130277_();
                double baseline = buf.readDouble();
                double multiplierPerUnit = buf.readDouble();
                double threshold = buf.readDouble();
                int bonusAmount = buf.m_130242_();
                double minMultiplier = buf.readDouble();
                double maxMultiplier = buf.readDouble();
                modifiers.add(new MobAttributeModifier(key, modifierType, baseline, multiplierPerUnit, threshold, bonusAmount, minMultiplier, maxMultiplier));
            }
            // The modifier list for an unknown entity type is thrown away after being read.
            if (type != null) {
                mobAttributes.put(type, modifiers);
            }
        }
    }

    /**
     * Encodes this packet into a byte buffer for network transmission.
     * @param buf The buffer to write data to.
     */
    public void encode(FriendlyByteBuf buf) {
        // Encode Currency Values.
        buf.m_130130_(currencyValues.size());
        for (Map.Entry<String, Map<Item, Integer>> entry : currencyValues.entrySet()) {
            String currencyId = entry.getKey();
            buf.m_130070_(currencyId);
            // Currencies without configured names are sent as "Unit" and "Units", so the client
            // always receives both names.
            buf.m_130070_(singularNames.getOrDefault(currencyId, "Unit"));
            buf.m_130070_(pluralNames.getOrDefault(currencyId, "Units"));
            // Each currency writes its item count before its items, matching the nested loop in
            // the buffer constructor.
            buf.m_130130_(entry.getValue().size());
            for (Map.Entry<Item, Integer> itemEntry : entry.getValue().entrySet()) {
                buf.m_236818_(BuiltInRegistries.f_257033_, itemEntry.getKey());
                buf.m_130130_(itemEntry.getValue());
            }
        }

        // Encode Mob to Currency Mappings.
        buf.m_130130_(mobToCurrency.size());
        for (Map.Entry<EntityType<?>, String> entry : mobToCurrency.entrySet()) {
            buf.m_236818_(BuiltInRegistries.f_256780_, entry.getKey());
            buf.m_130070_(entry.getValue());
        }

        // Encode Mob Base Prices.
        buf.m_130130_(mobBasePrices.size());
        for (Map.Entry<EntityType<?>, Integer> entry : mobBasePrices.entrySet()) {
            buf.m_236818_(BuiltInRegistries.f_256780_, entry.getKey());
            buf.m_130130_(entry.getValue());
        }

        // Encode Mob Allow Babies settings.
        buf.m_130130_(mobAllowBabies.size());
        for (Map.Entry<EntityType<?>, Boolean> entry : mobAllowBabies.entrySet()) {
            buf.m_236818_(BuiltInRegistries.f_256780_, entry.getKey());
            buf.writeBoolean(entry.getValue());
        }

        // Encode Mob Attributes.
        buf.m_130130_(mobAttributes.size());
        for (Map.Entry<EntityType<?>, List<MobAttributeModifier>> entry : mobAttributes.entrySet()) {
            buf.m_236818_(BuiltInRegistries.f_256780_, entry.getKey());
            buf.m_130130_(entry.getValue().size());
            for (MobAttributeModifier mod : entry.getValue()) {
                // Field order here is key, type, baseline, multiplierPerUnit, threshold,
                // bonusAmount, minMultiplier, maxMultiplier. It must match the read order in the
                // buffer constructor.
                buf.m_130070_(mod.getKey());
                buf.m_130070_(mod.getType());
                buf.writeDouble(mod.getBaseline());
                buf.writeDouble(mod.getMultiplierPerUnit());
                buf.writeDouble(mod.getThreshold());
                buf.m_130130_(mod.getBonusAmount());
                buf.writeDouble(mod.getMinMultiplier());
                buf.writeDouble(mod.getMaxMultiplier());
            }
        }
    }

    /**
     * Handles the packet on the client.
     * Executes on the main client thread to safely update the client-side cache.
     * @param packet The packet instance.
     * @param contextSupplier Provides access to network context.
     */
    public static void handle(SyncCurrencies packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The cache is replaced on the client main thread, not the network thread that received
        // the packet.
        context.enqueueWork(() -> {
            // Runs on the client when the packet is received.
            CurrencyManager.setClientCache(packet.currencyValues,
                    packet.singularNames,
                    packet.pluralNames,
                    packet.mobToCurrency,
                    packet.mobBasePrices,
                    packet.mobAllowBabies,
                    packet.mobAttributes);
        });
        // Marked handled immediately. The cache update happens when the queued task runs.
        context.setPacketHandled(true);
    }
}
