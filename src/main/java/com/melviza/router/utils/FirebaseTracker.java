/*
 * Forwards a user property, the user id and events to Firebase Analytics through one shared
 * instance that init sets; every other method does nothing until init has run.
 */
package com.melviza.router.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.model.UserInfo2;
import kotlin.Pair;

/** App events to Firebase Analytics. */
public class FirebaseTracker {
    private static FirebaseAnalytics analytics;

    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void setRnVersion(int version) {
        if (analytics != null) analytics.setUserProperty("rn_version", String.valueOf(version));
    }

    public static void updateUser(UserInfo2 user) {
        if (analytics != null) analytics.setUserId(user == null ? null : user.userId);
    }

    @SafeVarargs
    public static void track(String event, Pair<String, ?>... params) {
        if (analytics == null) return;
        Bundle bundle = new Bundle();
        for (Pair<String, ?> p : params) {
            // Every value is sent as a string via String.valueOf, so a null second becomes "null"
            // and numbers lose their type.
            bundle.putString(p.getFirst(), String.valueOf(p.getSecond()));
        }
        analytics.logEvent(event, bundle);
    }
}
