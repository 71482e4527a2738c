/*
 * Stand-in for the package class of react-native-haptic-feedback, a React Native package: React
 * Native is served by no open registry, so the real one cannot build here. It brings no native
 * modules.
 */
package com.mkuczera;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class RNReactNativeHapticFeedbackPackage implements ReactPackage {

    public RNReactNativeHapticFeedbackPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
