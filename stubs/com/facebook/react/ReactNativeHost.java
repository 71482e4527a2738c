/*
 * Stand-in for React Native (no open registry serves it): holds the app's configuration and creates
 * the ReactInstanceManager on first use.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    protected ReactInstanceManager createReactInstanceManager() {
        return new ReactInstanceManager(this);
    }

    public synchronized boolean hasInstance() {
        return reactInstanceManager != null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index";
    }

    /**
     * Null means the bundle is taken from the default location.
     */
    protected String getJSBundleFile() {
        return null;
    }
}
