/*
 * Stand-in for React Native (no open registry serves it): makes the maps passed to the JS side.
 */
package com.facebook.react.bridge;

public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
