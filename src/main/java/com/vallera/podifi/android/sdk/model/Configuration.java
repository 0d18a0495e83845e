/*
 * Puts typed getters over a map of named values; get builds a MapConfiguration. Each getter looks
 * its key up once and converts what it finds. It returns the caller's default, rather than
 * throwing, when the key is absent, the value is null or text fails to parse. asMap hands back the
 * very map the getters read.
 */
package com.vallera.podifi.android.sdk.model;

import java.util.Collections;
import java.util.Map;

/**
 * The channel's remote configuration: a map of named values with typed getters that fall back to
 * a default when a value is missing or of another type.
 */
public interface Configuration {

    /**
     * A configuration over the given map; null gives an empty configuration.
     */
    static Configuration get(Map<String, Object> map) {
        return new MapConfiguration(map);
    }

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    double getDouble(String key, double defaultValue);

    Map<String, Object> asMap();

    /**
     * Reads the values of a plain map. Numbers and booleans given as text are parsed.
     */
    class MapConfiguration implements Configuration {

        /**
         * Never null after these constructors run, since a null argument is replaced by the
         * immutable empty map. Every getter can therefore call get without a null check.
         */
        protected Map<String, Object> map;

        protected MapConfiguration() {
            // Delegating with null makes a subclass start from the empty map until it assigns map
            // itself.
            this(null);
        }

        public MapConfiguration(Map<String, Object> map) {
            // The caller's map is kept, not copied, so later changes to it are seen by the
            // getters.
            this.map = map != null ? map : Collections.<String, Object>emptyMap();
        }

        @Override
        public String getString(String key, String defaultValue) {
            Object value = map.get(key);
            // Any non-null value becomes text through toString, so a number 5 gives "5" and
            // Boolean true gives "true".
            return value != null ? value.toString() : defaultValue;
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            Object value = map.get(key);
            // A Boolean is returned as stored; other non-text values, such as the number 1, give
            // the default.
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else if (value instanceof String) {
                // parseBoolean gives true only for "true" in any letter case; any other text, such
                // as "yes" or "1", gives false rather than the default.
                return Boolean.parseBoolean((String) value);
            }
            return defaultValue;
        }

        @Override
        public int getInt(String key, int defaultValue) {
            Object value = map.get(key);
            if (value instanceof Number) {
                // intValue narrows, so a Double 3.9 gives 3, and a Long outside the int range
                // keeps only its low 32 bits.
                return ((Number) value).intValue();
            }
            try {
                // Other values are parsed from their trimmed text, so " 42 " gives 42, while
                // "4.5", "abc" or a Boolean throw and fall back to the default.
                return value != null ? Integer.parseInt(value.toString().trim()) : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public double getDouble(String key, double defaultValue) {
            Object value = map.get(key);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            try {
                // Trimmed text such as " 2.5 " parses to 2.5; parseDouble also accepts forms like
                // "1e3" and "NaN".
                return value != null ? Double.parseDouble(value.toString().trim()) : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        @Override
        public Map<String, Object> asMap() {
            // Returns the live map, not a copy. For a configuration made from null it is the
            // immutable empty map, whose put throws UnsupportedOperationException.
            return map;
        }

        @Override
        public String toString() {
            return "Configuration " + map;
        }
    }
}
