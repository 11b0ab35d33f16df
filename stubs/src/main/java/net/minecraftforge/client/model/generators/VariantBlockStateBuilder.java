// Stand-in for Forge 47 (net.minecraftforge.client.model.generators.VariantBlockStateBuilder): a block state file of variants.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
    private final Block owner;
    private final Map<String, JsonObject> variants = new LinkedHashMap<>();

    VariantBlockStateBuilder(Block owner) { this.owner = owner; }

    public PartialBlockstate partialState() { return new PartialBlockstate(); }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        JsonObject variantsJson = new JsonObject();
        variants.forEach(variantsJson::add);
        json.add("variants", variantsJson);
        return json;
    }

    public class PartialBlockstate {
        // Property name -> value, written sorted by property name as the game does
        private final Map<String, String> values = new TreeMap<>();

        public <T extends Comparable<T>> PartialBlockstate with(Property<T> property, T value) {
            // No check that the owner block has this property; Forge throws for one it lacks.
            values.put(property.getName(), property.getName(value));
            return this;
        }

        public ConfiguredModelBuilder modelForState() { return new ConfiguredModelBuilder(this); }

        @Override public String toString() {
            return values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(","));
        }
    }

    public class ConfiguredModelBuilder {
        private final PartialBlockstate state;
        private BlockModelBuilder model;
        private int rotationY;

        ConfiguredModelBuilder(PartialBlockstate state) { this.state = state; }

        public ConfiguredModelBuilder modelFile(BlockModelBuilder model) {
            this.model = model;
            return this;
        }

        /**
         * Takes any number here; Forge rejects angles other than 0, 90, 180 and 270.
         */
        public ConfiguredModelBuilder rotationY(int rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public VariantBlockStateBuilder addModel() {
            String key = state.toString();
            JsonObject variant = new JsonObject();
            variant.addProperty("model", model.getLocation().toString());
            if (rotationY != 0) variant.addProperty("y", rotationY);
            variants.put(key, variant);
            return VariantBlockStateBuilder.this;
        }
    }
}
