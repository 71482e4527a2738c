/*
 * Stand-in for React Native (no open registry serves it): a JS object as seen from Java.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    boolean hasKey(String name);

    /**
     * True when the key is missing or holds null.
     */
    boolean isNull(String name);

    /**
     * Null when the key is missing or holds null.
     */
    String getString(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    double getDouble(String name);

    /**
     * Null when the key is missing or holds null.
     */
    ReadableMap getMap(String name);

    /**
     * A copy in which nested maps are HashMaps too.
     */
    HashMap<String, Object> toHashMap();
}
