/*
 * Requests one runtime permission and routes the answer to a callback: an already granted
 * permission answers at once, otherwise a rationale may be shown first, then the system is asked
 * and the callback waits in a static field until the activity forwards the result. Only one
 * request can wait at a time; a new one replaces the stored callback.
 */
package com.melviza.router.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import util.IntentHelper;

/** Asks for one runtime permission. */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x7e;
    /** The callback of the request that waits for the user's answer. */
    private static PermissionCallback pending;

    public interface Processor {
        /** Goes on to ask, after the rationale was shown. */
        void proceed();
    }

    public interface PermissionCallback {
        void onGranted();

        void onShowRationale(Processor processor);

        void onDenied();

        void onNeverAskAgain();

        void onCancel();
    }

    /** Opens the phone's location settings (Wi-Fi names need location on). */
    public static void openLocationSettings(Activity activity) {
        IntentHelper.startActivitySafely(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void request(Activity activity, boolean showRationale, String permission,
            PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        Processor ask = () -> {
            // Stored only when the system is actually asked, so a rationale the user leaves
            // without proceeding leaves no callback pending.
            pending = callback;
            ActivityCompat.requestPermissions(activity, new String[] {permission}, REQUEST_CODE);
        };
        if (showRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onShowRationale(ask);
        } else {
            ask.proceed();
        }
    }

    /** Hands the user's answer to the waiting request's callback. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
            String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) return;
        // Cleared before answering so a repeated result cannot answer the same callback twice.
        pending = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else if (permissions.length > 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            // A denial for which the system no longer offers a rationale is reported as
            // never-ask-again; any other denial is a plain one.
            callback.onNeverAskAgain();
        } else {
            callback.onDenied();
        }
    }
}
