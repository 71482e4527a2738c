/*
 * Stand-in for React Native (no open registry serves it): a JS object built from Java.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putNull(String key);

    void putMap(String key, ReadableMap value);
}
