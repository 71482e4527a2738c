/*
 * Stand-in for React Native's SoLoader (no open registry serves it): there is no native code here,
 * so init loads nothing.
 */
package com.facebook.soloader;

import android.content.Context;

import java.util.Objects;

public final class SoLoader {
    private SoLoader() {
    }

    public static void init(Context context, ExternalSoMapping mapping) {
        Objects.requireNonNull(context, "context");
    }
}
