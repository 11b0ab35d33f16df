/*
 * Reads one numeric value from a living entity and uses it to adjust a price. applyModifier first
 * treats the key as a registry attribute id and reads that attribute from the entity. If that
 * gives no value, it searches the entity's saved NBT, including nested compound tags, for a
 * numeric entry with that key. The value then either scales the price ("linear", "exponential") or
 * adds a fixed bonus ("flat", "match"/"equals"). CurrencyManager builds instances from price files
 * and global rules and chains them.
 */
package com.github.galtevo.mobmarket.config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class MobAttributeModifier {
    private final String key;
    private final String type;
    private final double baseline;
    private final double multiplierPerUnit;
    private final double threshold;
    private final int bonusAmount;
    private final double minMultiplier;
    private final double maxMultiplier;

    public MobAttributeModifier(String key, String type, double baseline, double multiplierPerUnit, double threshold, int bonusAmount, double minMultiplier, double maxMultiplier) {
        this.key = key;
        this.type = type;
        this.baseline = baseline;
        this.multiplierPerUnit = multiplierPerUnit;
        this.threshold = threshold;
        this.bonusAmount = bonusAmount;
        this.minMultiplier = minMultiplier;
        this.maxMultiplier = maxMultiplier;
    }

    /**
     * Reports whether targetKey exists with type id 1 to 6 at this level or in any child tag of
     * type id 10, searched recursively.
     */
    private boolean hasNbtKey(CompoundTag tag, String targetKey) {
        if (tag.m_128441_(targetKey)) {
            int typeId = tag.m_128435_(targetKey);
            if (typeId >= 1 && typeId <= 6) return true;
        }
        for (String keyName : tag.m_128431_()) {
            if (tag.m_128425_(keyName, 10) && hasNbtKey(tag.m_128469_(keyName), targetKey)) {
                return true;
            }
        }
        return false;
    }

    private double findNbtValue(CompoundTag tag, String targetKey) {
        if (tag.m_128441_(targetKey)) {
            int typeId = tag.m_128435_(targetKey);
            // Only type ids 1 to 6 are read as numbers; any other type under this key falls
            // through to the nested search.
            double val = switch (typeId) {
                case 1 -> tag.m_128445_(targetKey);
                case 2 -> tag.m_128448_(targetKey);
                case 3 -> tag.m_128451_(targetKey);
                case 4 -> tag.m_128454_(targetKey);
                case 5 -> tag.m_128457_(targetKey);
                case 6 -> tag.m_128459_(targetKey);
                default -> Double.NaN;
            };
            if (!Double.isNaN(val)) return val;
        }

        // The search is depth-first in key order, and the first numeric match wins, so a duplicate
        // key deeper in the tag is never reached.
        for (String keyName : tag.m_128431_()) {
            if (tag.m_128425_(keyName, 10)) {
                double nestedValue = findNbtValue(tag.m_128469_(keyName), targetKey);
                if (!Double.isNaN(nestedValue)) return nestedValue;
            }
        }
        return Double.NaN;
    }

    public double applyModifier(LivingEntity entity, double currentPrice) {
        double rawValue = Double.NaN;
        ResourceLocation resLoc = ResourceLocation.m_135820_(key);

        // A key that does not parse as a resource location, or names no attribute on this entity,
        // goes straight to the NBT search.
        if (resLoc != null) {
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(resLoc);
            if (attr != null) {
                AttributeInstance instance = entity.m_21051_(attr);
                if (instance != null) rawValue = instance.m_22135_();
            }
        }

        if (Double.isNaN(rawValue)) {
            CompoundTag nbt = new CompoundTag();
            entity.m_20223_(nbt);
            rawValue = findNbtValue(nbt, key);
        }

        // When neither source yields a value, the price passes through unchanged.
        if (Double.isNaN(rawValue)) return currentPrice;

        // Types are matched case-insensitively, and unknown types leave the price unchanged.
        return switch (type.toLowerCase()) {
            case "linear" -> {
                double diff = rawValue - baseline;
                // For example, value 30, baseline 20 and 0.05 per unit give 1 + 10 × 0.05 = 1.5,
                // which is then passed through Mth.m_14008_ with the min and max multipliers.
                double scaleFactor = 1.0 + (diff * multiplierPerUnit);
                scaleFactor = Mth.m_14008_(scaleFactor, (float) minMultiplier, (float) maxMultiplier);
                yield currentPrice * scaleFactor;
            }
            case "exponential" -> {
                // Values at or below the baseline leave the price unchanged; value 40, baseline 20
                // and exponent 2 give (40 / 20)² = 4 before the min/max step.
                if (rawValue > baseline) {
                    double scaleFactor = Math.pow(rawValue / baseline, multiplierPerUnit);
                    scaleFactor = Mth.m_14008_(scaleFactor, (float) minMultiplier, (float) maxMultiplier);
                    yield currentPrice * scaleFactor;
                }
                yield currentPrice;
            }
            case "flat" -> {
                yield (rawValue >= threshold) ? currentPrice + bonusAmount : currentPrice;
            }
            case "match", "equals" -> {
                // The tolerance of 0.0001 lets an integer NBT or attribute value match a decimal
                // threshold such as 3.0.
                yield (Math.abs(rawValue - threshold) < 0.0001) ? currentPrice + bonusAmount : currentPrice;
            }
            default -> currentPrice;
        };
    }

    // Getters
    public String getKey() { return key; }
    public String getType() { return type; }
    public double getBaseline() { return baseline; }
    public double getMultiplierPerUnit() { return multiplierPerUnit; }
    public double getThreshold() { return threshold; }
    public int getBonusAmount() { return bonusAmount; }
    public double getMinMultiplier() { return minMultiplier; }
    public double getMaxMultiplier() { return maxMultiplier; }
}
