/*
 * Stand-in for React Native (no open registry serves it): base of a native module that keeps its
 * React context.
 */
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * The activity the host last resumed, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    @Override
    public abstract String getName();

    @Override
    public void initialize() {
    }
}
