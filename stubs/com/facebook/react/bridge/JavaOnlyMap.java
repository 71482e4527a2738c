/*
 * Stand-in for React Native (no open registry serves it): the map that passes between Java and the
 * JS side, kept in a HashMap.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike React Native's JavaOnlyMap, this stub has no arrays, type queries or key iteration, only
 * the getters and putters shown here.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return values.get(name) == null;
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) present(name);
    }

    /**
     * JS numbers may arrive as any Number; the fraction is dropped.
     */
    @Override
    public int getInt(String name) {
        return ((Number) present(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) present(name)).doubleValue();
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value);
        }
        return copy;
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    /**
     * A primitive getter has nothing to return for a missing key or null.
     */
    private Object present(String name) {
        // Here a missing or null key makes a primitive getter throw IllegalArgumentException,
        // whereas React Native's JavaOnlyMap unboxes the null and fails with NullPointerException.
        Object value = values.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No non-null value for key " + name);
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaOnlyMap && values.equals(((JavaOnlyMap) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
