/*
 * Delegates each screen query, unchanged, to common.ScreenUtils: pixel width, pixel height, and
 * size class as a string.
 */
package display;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return common.ScreenUtils.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return common.ScreenUtils.getHeight(context);
    }

    public static String getScreenSize(Context context) {
        return common.ScreenUtils.getSizeCategory(context);
    }
}
