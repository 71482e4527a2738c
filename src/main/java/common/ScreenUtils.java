/*
 * Reads the screen's pixel size and size class from a context's resources.
 */
package common;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static int getWidth(Context context) {
        // Width and height come from the resources' display metrics, in pixels.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** small, normal, large or xlarge, from the screen layout. */
    public static String getSizeCategory(Context context) {
        // Masking keeps just the size bits, so SCREENLAYOUT_SIZE_LARGE gives "large", while a
        // normal or undefined size falls to "normal".
        switch (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL: return "small";
            case Configuration.SCREENLAYOUT_SIZE_LARGE: return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: return "xlarge";
            default: return "normal";
        }
    }
}
