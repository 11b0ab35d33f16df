/*
 * Holds the mob pricing rules in static maps. Two resource reload listeners fill the server maps:
 * one reads currency profiles from the "currencies" data directory, and the other reads per-mob
 * price files from "prices". A second set of client maps is replaced wholesale from a sync packet
 * built from those server maps. Every lookup uses a server map when a chosen server map is
 * non-empty, and otherwise falls back to the client copy, so the same accessors serve both sides.
 * calculateFinalPrice starts from a mob's base price, applies its own MobAttributeModifier list,
 * then applies each global rule from Config.globalAttributes, and rounds the result.
 */
package com.github.galtevo.mobmarket.config;

import com.github.galtevo.mobmarket.network.SyncCurrencies;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class CurrencyManager {

    private static final Gson GSON = new Gson();
    public static final Logger LOGGER = LogUtils.getLogger();

    // --- SERVER CACHE ---
    private static final Map<String, Map<Item, Integer>> CURRENCY_VALUES = new HashMap<>();
    /**
     * Display names are keyed by the same currency id as CURRENCY_VALUES; getCurrencyName chooses
     * server or client based on whether CURRENCY_SINGULAR_NAMES is empty.
     */
    private static final Map<String, String> CURRENCY_SINGULAR_NAMES = new HashMap<>();
    private static final Map<String, String> CURRENCY_PLURAL_NAMES = new HashMap<>();

    /**
     * These per-mob maps are keyed by entity type and filled only by MappingLoader; the emptiness
     * of MOB_BASE_PRICES decides server versus client for the base price, baby and attribute
     * lookups.
     */
    private static final Map<EntityType<?>, String> MOB_TO_CURRENCY = new HashMap<>();
    private static final Map<EntityType<?>, Integer> MOB_BASE_PRICES = new HashMap<>();
    private static final Map<EntityType<?>, Boolean> MOB_ALLOW_BABIES = new HashMap<>();
    private static final Map<EntityType<?>, List<MobAttributeModifier>> MOB_ATTRIBUTES = new HashMap<>();

    // --- CLIENT CACHE ---
    private static final Map<String, Map<Item, Integer>> CLIENT_CURRENCY_VALUES = new HashMap<>();
    /**
     * The client mirror maps are written only by setClientCache, which clears them and copies in
     * the synced data.
     */
    private static final Map<String, String> CLIENT_CURRENCY_SINGULAR_NAMES = new HashMap<>();
    private static final Map<String, String> CLIENT_CURRENCY_PLURAL_NAMES = new HashMap<>();

    /**
     * The client mob maps are consulted only while the matching server map is empty.
     */
    private static final Map<EntityType<?>, String> CLIENT_MOB_TO_CURRENCY = new HashMap<>();
    private static final Map<EntityType<?>, Integer> CLIENT_MOB_BASE_PRICES = new HashMap<>();
    private static final Map<EntityType<?>, Boolean> CLIENT_MOB_ALLOW_BABIES = new HashMap<>();
    private static final Map<EntityType<?>, List<MobAttributeModifier>> CLIENT_MOB_ATTRIBUTES = new HashMap<>();

    /**
     * Builds one currency per JSON object in the "currencies" directory; the file key's m_135815_
     * value becomes the currency id that price files and lookups must match.
     */
    public static class CurrencyLoader extends SimpleJsonResourceReloadListener {
        public CurrencyLoader() { super(GSON, "currencies"); }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> objectMap, ResourceManager manager, ProfilerFiller profiler) {
            // Clearing first makes a reload drop currencies whose files were removed instead of
            // keeping stale entries.
            CURRENCY_VALUES.clear();
            CURRENCY_SINGULAR_NAMES.clear();
            CURRENCY_PLURAL_NAMES.clear();

            for (Map.Entry<ResourceLocation, JsonElement> entry : objectMap.entrySet()) {
                if (!entry.getValue().isJsonObject()) continue;
                String currencyId = entry.getKey().m_135815_();
                JsonObject json = entry.getValue().getAsJsonObject();

                try {
                    // Missing names default to "Unit" and "Units", the same fallbacks
                    // getCurrencyName uses.
                    String singular = json.has("singular_name") ? json.get("singular_name").getAsString() : "Unit";
                    String plural = json.has("plural_name") ? json.get("plural_name").getAsString() : "Units";
                    CURRENCY_SINGULAR_NAMES.put(currencyId, singular);
                    CURRENCY_PLURAL_NAMES.put(currencyId, plural);

                    Map<Item, Integer> valuesMap = new HashMap<>();
                    if (json.has("items")) {
                        JsonObject itemsObj = json.getAsJsonObject("items");
                        for (Map.Entry<String, JsonElement> itemEntry : itemsObj.entrySet()) {
                            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemEntry.getKey()));
                            // Item ids that are unknown or resolve to Items.f_41852_ are skipped,
                            // so a typo drops that single item rather than the whole currency.
                            if (item != null && item != Items.f_41852_) {
                                valuesMap.put(item, itemEntry.getValue().getAsInt());
                            }
                        }
                    }
                    // A profile without "items" is still registered, with an empty value map.
                    CURRENCY_VALUES.put(currencyId, valuesMap);
                } catch (Exception e) {
                    // One bad file is logged and skipped; its names may already be stored, because
                    // they are put before the items are parsed.
                    LOGGER.error("Failed parsing currency profile: {}", entry.getKey(), e);
                }
            }
        }
    }

    /**
     * Each mob is identified by the file's folder: in the m_135815_ string, the part before the
     * first '/' becomes the namespace and the rest becomes the entity name.
     */
    public static class MappingLoader extends SimpleJsonResourceReloadListener {
        public MappingLoader() { super(GSON, "prices"); }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> objectMap, ResourceManager manager, ProfilerFiller profiler) {
            // All four maps are cleared together so a reload fully replaces the previous mob
            // rules.
            MOB_TO_CURRENCY.clear();
            MOB_BASE_PRICES.clear();
            MOB_ALLOW_BABIES.clear();
            MOB_ATTRIBUTES.clear();

            for (Map.Entry<ResourceLocation, JsonElement> entry : objectMap.entrySet()) {
                if (!entry.getValue().isJsonObject()) continue;
                ResourceLocation fileId = entry.getKey();
                JsonObject json = entry.getValue().getAsJsonObject();

                try {
                    String path = fileId.m_135815_();
                    int splitIndex = path.indexOf('/');
                    // A path with no '/' cannot name an entity, so the file is ignored without
                    // logging.
                    if (splitIndex == -1) continue;

                    String targetModId = path.substring(0, splitIndex);
                    // For example, "mymod/zombie_king.json" becomes "mymod:zombie_king", while a
                    // deeper path "a/b/c" becomes "a:b/c".
                    String targetEntityName = path.substring(splitIndex + 1);
                    if (targetEntityName.endsWith(".json")) {
                        targetEntityName = targetEntityName.substring(0, targetEntityName.length() - 5);
                    }
                    String reconstructedMobId = targetModId + ":" + targetEntityName;

                    // "currency_id" is required; a file without it fails here and is logged by the
                    // catch. Any namespace is stripped, so "mymod:gold" becomes "gold" to match
                    // the currency ids.
                    String currencyTarget = json.get("currency_id").getAsString();
                    if (currencyTarget.contains(":")) {
                        currencyTarget = currencyTarget.substring(currencyTarget.indexOf(':') + 1);
                    }

                    // A missing base_price stores 0: isMobConfigured then reports true, but
                    // calculateFinalPrice returns 0.
                    int basePrice = json.has("base_price") ? json.get("base_price").getAsInt() : 0;
                    EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(reconstructedMobId));

                    // Entity ids that are not registered are dropped silently.
                    if (type != null) {
                        MOB_TO_CURRENCY.put(type, currencyTarget);
                        MOB_BASE_PRICES.put(type, basePrice);
                        // allow_babies is stored only when present, so areBabiesEligible falls
                        // back to Config.babiesAllowed otherwise.
                        if (json.has("allow_babies")) {
                            MOB_ALLOW_BABIES.put(type, json.get("allow_babies").getAsBoolean());
                        }

                        // Modifier arrays are accepted under "modifiers", "attributes" or
                        // "scaling.attributes", checked in that order; the first match wins.
                        JsonElement attrArrayElem = null;
                        if (json.has("modifiers") && json.get("modifiers").isJsonArray()) {
                            attrArrayElem = json.get("modifiers");
                        } else if (json.has("attributes") && json.get("attributes").isJsonArray()) {
                            attrArrayElem = json.get("attributes");
                        } else if (json.has("scaling") && json.getAsJsonObject("scaling").has("attributes")) {
                            attrArrayElem = json.getAsJsonObject("scaling").get("attributes");
                        }

                        if (attrArrayElem != null && attrArrayElem.isJsonArray()) {
                            List<MobAttributeModifier> customList = new ArrayList<>();
                            JsonArray attrArray = attrArrayElem.getAsJsonArray();
                            for (JsonElement elem : attrArray) {
                                JsonObject attrObj = elem.getAsJsonObject();
                                // "key" is preferred over "attribute"; if both are missing, an
                                // exception aborts the rest of this file, after its currency and
                                // base price are already stored.
                                String attrKey = attrObj.has("key") ? attrObj.get("key").getAsString() : attrObj.get("attribute").getAsString();
                                // The camelCase spelling is checked before the snake_case one,
                                // with 1.0 as the default.
                                double multPerUnit = 1.0;
                                if (attrObj.has("multiplierPerUnit")) multPerUnit = attrObj.get("multiplierPerUnit").getAsDouble();
                                else if (attrObj.has("multiplier_per_unit")) multPerUnit = attrObj.get("multiplier_per_unit").getAsDouble();

                                // Defaults are type "linear", baseline 0, threshold 0, bonus 0,
                                // minimum multiplier 0.1 and maximum multiplier 10.
                                customList.add(new MobAttributeModifier(
                                        attrKey,
                                        attrObj.has("type") ? attrObj.get("type").getAsString() : "linear",
                                        attrObj.has("baseline") ? attrObj.get("baseline").getAsDouble() : 0.0,
                                        multPerUnit,
                                        attrObj.has("threshold") ? attrObj.get("threshold").getAsDouble() : 0.0,
                                        attrObj.has("bonusAmount") ? attrObj.get("bonusAmount").getAsInt() : (attrObj.has("bonus_amount") ? attrObj.get("bonus_amount").getAsInt() : 0),
                                        attrObj.has("minMultiplier") ? attrObj.get("minMultiplier").getAsDouble() : (attrObj.has("min_multiplier") ? attrObj.get("min_multiplier").getAsDouble() : 0.1),
                                        attrObj.has("maxMultiplier") ? attrObj.get("maxMultiplier").getAsDouble() : (attrObj.has("max_multiplier") ? attrObj.get("max_multiplier").getAsDouble() : 10.0)
                                ));
                            }
                            // A mob gets an attribute entry only when an array was found;
                            // otherwise calculateFinalPrice skips per-mob modifiers.
                            MOB_ATTRIBUTES.put(type, customList);
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged with the file id and that file is skipped; earlier files
                    // keep their entries.
                    LOGGER.error("Failed parsing folder-mapped price file: {}", fileId, e);
                }
            }
        }
    }

    /**
     * Replaces every client map with the given contents; passing empty maps leaves the client with
     * no data, so lookups return their defaults.
     */
    public static void setClientCache(
            Map<String, Map<Item, Integer>> values,
            Map<String, String> singularNames,
            Map<String, String> pluralNames,
            Map<EntityType<?>, String> mobs,
            Map<EntityType<?>, Integer> prices,
            Map<EntityType<?>, Boolean> babies,
            Map<EntityType<?>, List<MobAttributeModifier>> attributes) {
        CLIENT_CURRENCY_VALUES.clear(); CLIENT_CURRENCY_SINGULAR_NAMES.clear(); CLIENT_CURRENCY_PLURAL_NAMES.clear();
        CLIENT_MOB_TO_CURRENCY.clear(); CLIENT_MOB_BASE_PRICES.clear(); CLIENT_MOB_ALLOW_BABIES.clear(); CLIENT_MOB_ATTRIBUTES.clear();
        CLIENT_CURRENCY_VALUES.putAll(values); CLIENT_CURRENCY_SINGULAR_NAMES.putAll(singularNames); CLIENT_CURRENCY_PLURAL_NAMES.putAll(pluralNames);
        CLIENT_MOB_TO_CURRENCY.putAll(mobs); CLIENT_MOB_BASE_PRICES.putAll(prices); CLIENT_MOB_ALLOW_BABIES.putAll(babies); CLIENT_MOB_ATTRIBUTES.putAll(attributes);
    }

    /**
     * The packet is given the server maps themselves, so it reflects whatever the loaders last
     * stored.
     */
    public static SyncCurrencies createSyncPacket() {
        return new SyncCurrencies(CURRENCY_VALUES, CURRENCY_SINGULAR_NAMES, CURRENCY_PLURAL_NAMES, MOB_TO_CURRENCY, MOB_BASE_PRICES, MOB_ALLOW_BABIES, MOB_ATTRIBUTES);
    }

    /**
     * A mob counts as configured when it has a base price entry, even when that price is 0.
     */
    public static boolean isMobConfigured(EntityType<?> mobType) {
        return !MOB_BASE_PRICES.isEmpty() ? MOB_BASE_PRICES.containsKey(mobType) : CLIENT_MOB_BASE_PRICES.containsKey(mobType);
    }

    /**
     * Unlisted mobs get 0, which calculateFinalPrice treats as not for sale.
     */
    public static int getBasePriceForMob(EntityType<?> mobType) {
        return !MOB_BASE_PRICES.isEmpty() ? MOB_BASE_PRICES.getOrDefault(mobType, 0) : CLIENT_MOB_BASE_PRICES.getOrDefault(mobType, 0);
    }

    public static boolean areBabiesEligible(EntityType<?> mobType) {
        boolean useServer = !MOB_BASE_PRICES.isEmpty();
        Map<EntityType<?>, Boolean> babyMap = useServer ? MOB_ALLOW_BABIES : CLIENT_MOB_ALLOW_BABIES;
        // An explicit per-mob setting wins, whether true or false.
        if (babyMap.containsKey(mobType)) return babyMap.get(mobType);
        // Mobs without allow_babies use the global config flag.
        return Config.babiesAllowed;
    }

    /**
     * Calculates dynamic entity price, applies per-mob and global modifiers,
     * and outputs rounded values to the log when it is fired.
     */
    public static int calculateFinalPrice(LivingEntity entity) {
        EntityType<?> type = entity.m_6095_();
        double price = getBasePriceForMob(type);
        List<MobAttributeModifier> modifiers = null;

        // A base price of 0 or below returns 0 at once, skipping every modifier.
        if (price <= 0) {
            LOGGER.info("MobMarket Debug: Mob type {} is not configured or base price <= 0 (base: {})", type, price);
            return 0;
        }

        // Apply per-mob resource modifiers
        boolean useServer = !MOB_BASE_PRICES.isEmpty();
        // The server or client choice follows MOB_BASE_PRICES, as in the other mob lookups.
        Map<EntityType<?>, List<MobAttributeModifier>> attrMap = useServer ? MOB_ATTRIBUTES : CLIENT_MOB_ATTRIBUTES;
        if (attrMap.containsKey(type)) {
            modifiers = attrMap.get(type);
        }

        if (modifiers != null && !modifiers.isEmpty()) {
            for (MobAttributeModifier modifier : modifiers) {
                // Modifiers are chained in file order, each one scaling the output of the previous
                // one.
                price = modifier.applyModifier(entity, price);
            }
        }

        // Evaluate Global Attributes (applied after the per-mob attributes)
        for (String rawRule : Config.globalAttributes) {
            // A rule has the form key|type|baseline|value|min|max; rules with fewer than six parts
            // are skipped silently.
            String[] parts = rawRule.split("\\|");
            if (parts.length >= 6) {
                try {
                    // The baseline also serves as the threshold, and the fourth field is both the
                    // multiplier and, rounded, the bonus. So "key|flat|10|2.6|0|0" adds 3 once the
                    // value reaches 10.
                    double baseline = Double.parseDouble(parts[2]);
                    double multiplierOrBonus = Double.parseDouble(parts[3]);
                    double minMult = Double.parseDouble(parts[4]);
                    double maxMult = Double.parseDouble(parts[5]);

                    // Temporary modifier built from the config rule
                    MobAttributeModifier globalMod = new MobAttributeModifier(
                            parts[0],                                     // key (ID or NBT key)
                            parts[1],                                     // type (e.g., "linear")
                            baseline,                                     // baseline
                            multiplierOrBonus,                            // multiplierPerUnit
                            baseline,                                     // threshold
                            (int) Math.round(multiplierOrBonus),          // bonusAmount
                            minMult,                                      // minMultiplier
                            maxMult                                       // maxMultiplier
                    );

                    // Global rules run after the per-mob list, on the already adjusted price.
                    price = globalMod.applyModifier(entity, price);
                } catch (NumberFormatException e) {
                    // Only number parsing errors are caught; the rule is logged and the remaining
                    // rules still apply.
                    LOGGER.error("Failed to parse global attribute config string: {}", rawRule, e);
                }
            }
        }

        // Safety check for minimum transaction prices
        int calculatedPrice = Math.max(1, (int) Math.round(price));

        // Output diagnostic report to the log
        LOGGER.info("MobMarket Debug: Calculated price for {} = raw price {}, final rounded = {}",
                type, price, calculatedPrice);

        // Any priced mob returns at least 1: a raw price of 0.4 rounds to 0 and is raised to 1.
        return calculatedPrice;
    }

    /**
     * Returns null for a mob with no mapping; the source is chosen by whether MOB_TO_CURRENCY is
     * empty.
     */
    public static String getCurrencyIdForMob(EntityType<?> mobType) {
        return !MOB_TO_CURRENCY.isEmpty() ? MOB_TO_CURRENCY.get(mobType) : CLIENT_MOB_TO_CURRENCY.get(mobType);
    }

    public static Map<Item, Integer> getCurrencyValuesMap(String currencyId) {
        if (currencyId == null) return Collections.emptyMap();
        // The namespace is stripped to match the ids stored by the loaders: "mymod:gold" becomes
        // "gold".
        String cleanId = currencyId.contains(":") ? currencyId.substring(currencyId.indexOf(':') + 1) : currencyId;
        // A null id gives an empty map, but an unknown id yields null from HashMap.get.
        return !CURRENCY_VALUES.isEmpty() ? CURRENCY_VALUES.get(cleanId) : CLIENT_CURRENCY_VALUES.get(cleanId);
    }

    public static String getCurrencyName(String currencyId, int count) {
        boolean useServer = !CURRENCY_SINGULAR_NAMES.isEmpty();
        // Only a count of exactly 1 is singular; 0 and negative counts use the plural map.
        Map<String, String> namesMap = count == 1 ? (useServer ? CURRENCY_SINGULAR_NAMES : CLIENT_CURRENCY_SINGULAR_NAMES)
                : (useServer ? CURRENCY_PLURAL_NAMES : CLIENT_CURRENCY_PLURAL_NAMES);
        // The id is matched as given, with no namespace stripping, and falls back to "Unit" or
        // "Units".
        return namesMap.getOrDefault(currencyId, count == 1 ? "Unit" : "Units");
    }
}
