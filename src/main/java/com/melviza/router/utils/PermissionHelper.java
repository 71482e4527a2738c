package com.melviza.router.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for one runtime permission. */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x7e;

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

    public static void request(Activity activity, boolean showRationale, String permission,
            PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        Processor ask = () -> ActivityCompat.requestPermissions(
                activity, new String[] {permission}, REQUEST_CODE);
        if (showRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onShowRationale(ask);
        } else {
            ask.proceed();
        }
    }
}
