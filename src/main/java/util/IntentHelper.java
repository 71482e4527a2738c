package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    /** Starts the intent; false, and nothing started, when no app takes it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
