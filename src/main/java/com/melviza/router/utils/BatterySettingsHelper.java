package com.melviza.router.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import util.IntentHelper;

public class BatterySettingsHelper {

    /** Opens the battery optimisation settings; false when the phone has none to open. */
    public static boolean open(Activity activity) {
        return IntentHelper.startActivitySafely(activity,
                new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }
}
