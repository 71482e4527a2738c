/*
 * Reports facts about the phone and app: the system's Android ID, a fixed app version string, the
 * OS release, and an install id stored in the account preferences.
 */
package com.melviza.router.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {
    private static final String KEY_DEVICE_ID = "device_id";

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(
                AppContextProvider.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion() {
        return "3.13.8";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** This install's id: made once, then kept. */
    public static synchronized String getDeviceId() {
        String id = AccountUtils.prefs().getString(KEY_DEVICE_ID, null);
        // Synchronized so two first calls cannot each make and store a different id; once the
        // account preferences lose the key, a new id is made.
        if (id == null) {
            id = UUID.randomUUID().toString();
            AccountUtils.prefs().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
