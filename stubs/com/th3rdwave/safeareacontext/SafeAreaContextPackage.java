/*
 * Stand-in for the package class of react-native-safe-area-context, a React Native package: React
 * Native is served by no open registry, so the real one cannot build here. It brings no native
 * modules.
 */
package com.th3rdwave.safeareacontext;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class SafeAreaContextPackage implements ReactPackage {

    public SafeAreaContextPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
