/*
 * Stand-in for Firebase Analytics, an analytics service that no open registry serves. With no
 * route to the service it sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserId(String id) {
    }

    public void setUserProperty(String name, String value) {
    }

    public void logEvent(String name, Bundle params) {
    }
}
