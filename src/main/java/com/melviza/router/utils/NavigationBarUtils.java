package com.melviza.router.utils;

import android.content.res.Resources;

/** The system navigation bar at the bottom of the screen. */
public class NavigationBarUtils {

    public static boolean isShowing() {
        Resources res = AppContextProvider.getAppContext().getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    /** Its height in pixels. */
    public static int getHeight() {
        Resources res = AppContextProvider.getAppContext().getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
