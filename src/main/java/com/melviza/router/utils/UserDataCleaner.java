package com.melviza.router.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Drops the stored session and config that an older version of the app saved in another form. */
public class UserDataCleaner {
    private static final String KEY_DATA_VERSION = "data_version";
    private static final int DATA_VERSION = 1;

    public static void clearIfNeeded(Context context) {
        SharedPreferences prefs = AccountUtils.prefs();
        if (prefs.getInt(KEY_DATA_VERSION, 0) == DATA_VERSION) return;
        prefs.edit().remove("session_id").remove("config").remove("user")
                .putInt(KEY_DATA_VERSION, DATA_VERSION).apply();
    }
}
