/*
 * Stand-in for React Native (no open registry serves it): the library mapping handed to SoLoader.
 */
package com.facebook.react.soloader;

import com.facebook.soloader.ExternalSoMapping;

public final class OpenSourceMergedSoMapping implements ExternalSoMapping {
    public static final OpenSourceMergedSoMapping INSTANCE = new OpenSourceMergedSoMapping();

    private OpenSourceMergedSoMapping() {
    }
}
