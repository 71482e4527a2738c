/*
 * Stand-in for React Native (no open registry serves it): builds the React context from the host's
 * packages and passes the host activity's lifecycle on to it. No JS engine runs here: whoever plays
 * the JS side calls the registered modules and listens to the context's events.
 */
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    private final ReactNativeHost host;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private ReactApplicationContext currentContext;
    private boolean startedCreating;
    private Activity currentActivity;

    public ReactInstanceManager(ReactNativeHost host) {
        this.host = host;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public synchronized ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return startedCreating;
    }

    /**
     * Creates the context on the calling thread: every module of every package is registered and
     * initialized, then each listener is told. A second call while a context exists does nothing.
     */
    public void createReactContextInBackground() {
        ReactApplicationContext context;
        synchronized (this) {
            if (startedCreating) {
                return;
            }
            startedCreating = true;
            context = new ReactApplicationContext(host.getApplication());
            for (ReactPackage reactPackage : host.getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.registerNativeModule(module);
                }
            }
            context.initializeModules();
            if (currentActivity != null) {
                context.onHostResume(currentActivity);
            }
            currentContext = context;
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    public synchronized void onHostResume(Activity activity) {
        currentActivity = activity;
        if (currentContext != null) {
            currentContext.onHostResume(activity);
        }
    }

    /**
     * Pausing keeps the activity as the current one: only its destruction clears it.
     */
    public void onHostPause(Activity activity) {
    }

    /**
     * Clears the current activity, unless another activity has been resumed since.
     */
    public synchronized void onHostDestroy(Activity activity) {
        if (activity != null && activity != currentActivity) {
            return;
        }
        currentActivity = null;
        if (currentContext != null) {
            currentContext.onHostDestroy();
        }
    }
}
