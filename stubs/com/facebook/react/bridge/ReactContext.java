/*
 * Stand-in for React Native (no open registry serves it): the context shared by the native modules.
 * It holds the registered modules and the current activity, and hands every event emitted towards
 * JS to the listeners added with addJsEventListener (whoever plays the JS side).
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<BiConsumer<String, Object>> jsEventListeners = new CopyOnWriteArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter = (eventName, data) -> {
        for (BiConsumer<String, Object> listener : jsEventListeners) {
            listener.accept(eventName, data);
        }
    };
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Only the device event emitter exists on this JS side.
     */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(deviceEventEmitter);
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    /**
     * The listener gets the name and data of every event emitted through RCTDeviceEventEmitter.
     */
    public void addJsEventListener(BiConsumer<String, Object> listener) {
        jsEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public synchronized void registerNativeModule(NativeModule module) {
        nativeModules.put(module.getClass(), module);
    }

    /**
     * Returns the module registered with exactly this class, else the first one of this type, else
     * null.
     */
    public synchronized <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        NativeModule exact = nativeModules.get(moduleClass);
        if (exact != null) {
            return moduleClass.cast(exact);
        }
        for (NativeModule module : nativeModules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public void initializeModules() {
        for (NativeModule module : modules()) {
            module.initialize();
        }
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        currentActivity = new WeakReference<>(null);
    }

    private synchronized List<NativeModule> modules() {
        return new ArrayList<>(nativeModules.values());
    }
}
