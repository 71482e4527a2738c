/*
 * Stand-in for React Native's SoLoader (no open registry serves it): there is no native code here,
 * so init only records that it ran and with which mapping.
 */
package com.facebook.soloader;

import android.content.Context;

import java.util.Objects;

public final class SoLoader {
    private static volatile boolean initialized;
    private static volatile ExternalSoMapping externalSoMapping;

    private SoLoader() {
    }

    public static synchronized void init(Context context, ExternalSoMapping mapping) {
        Objects.requireNonNull(context, "context");
        externalSoMapping = mapping;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static ExternalSoMapping getExternalSoMapping() {
        return externalSoMapping;
    }
}
