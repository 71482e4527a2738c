/*
 * Stand-in for React Native (no open registry serves it): a JS function handed to a native method.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
