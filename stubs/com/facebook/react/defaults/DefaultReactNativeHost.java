/*
 * Stand-in for React Native (no open registry serves it): the host with the architecture and
 * engine switches. No JS engine runs here, so the switches are only read by whoever asks.
 */
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {

    protected DefaultReactNativeHost(Application application) {
        super(application);
    }

    protected boolean isNewArchEnabled() {
        return false;
    }

    protected Boolean isHermesEnabled() {
        return Boolean.TRUE;
    }
}
