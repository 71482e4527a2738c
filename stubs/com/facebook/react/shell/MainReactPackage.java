/*
 * Stand-in for React Native (no open registry serves it): the core package, which has no native
 * modules here.
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    public MainReactPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
