package helpers;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {

    /** True when an installed app takes the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
