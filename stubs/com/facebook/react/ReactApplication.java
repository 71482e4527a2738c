/*
 * Stand-in for React Native (no open registry serves it): an Application that owns a
 * ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
