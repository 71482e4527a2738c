/*
 * Stand-in for React Native (no open registry serves it): a Java object whose methods the JS side
 * may call.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    /**
     * The name the JS side knows the module by.
     */
    String getName();

    default void initialize() {
    }
}
