// Stand-in for Forge 47 (net.minecraftforge.common.ForgeConfigSpec): config values with defaults and ranges, read from a night-config file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Takes each value from the file; a missing or invalid one falls back to its default. */
    public void load(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            // The file itself is never corrected; Forge rewrites missing or invalid entries with
            // their defaults.
            value.take(config == null ? null : config.get(value.path));
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comment lines are dropped here; Forge writes them into the config file.
         */
        public Builder comment(String... lines) { return this; }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultSupplier, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        T loaded;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        void take(Object raw) { loaded = raw != null && validator.test(raw) ? convert(raw) : null; }

        /**
         * Before any load this returns the default; Forge throws IllegalStateException instead.
         */
        public T get() { return loaded != null ? loaded : defaultSupplier.get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(List.of(path), () -> defaultValue, raw -> raw instanceof Number n && n.longValue() == n.doubleValue() && n.longValue() >= min && n.longValue() <= max);
        }

        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(List.of(path), () -> defaultValue, raw -> raw instanceof Boolean);
        }
    }
}
