/*
 * Stand-in for React Native (no open registry serves it): a package hands its native modules to a
 * new React context.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    /**
     * No views are drawn by this stand-in, so a package has none unless it says otherwise.
     */
    default List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
