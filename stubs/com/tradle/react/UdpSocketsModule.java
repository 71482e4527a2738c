/*
 * Stand-in for the package class of react-native-udp, a React Native package: React Native is
 * served by no open registry, so the real one cannot build here. It brings no native modules.
 */
package com.tradle.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class UdpSocketsModule implements ReactPackage {

    public UdpSocketsModule() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
