/*
 * Stand-in for React Native (no open registry serves it): only the JS-side emitter type that
 * ReactContext.getJSModule hands out.
 */
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {

    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
