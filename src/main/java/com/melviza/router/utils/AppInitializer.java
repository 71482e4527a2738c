package com.melviza.router.utils;

import android.app.Activity;

/** Starts the analytics once the user has accepted the privacy terms. */
public class AppInitializer {

    public static void init(Activity activity) {
        EventTracker.init(activity.getApplicationContext());
        SensorsTracker.initSdk(activity.getApplicationContext());
    }
}
