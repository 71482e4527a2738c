/*
 * Stand-in for React Native (no open registry serves it): told when a ReactInstanceManager has
 * built its context.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {

    void onReactContextInitialized(ReactContext context);
}
