package com.melviza.router.utils;

import android.content.pm.ApplicationInfo;

import java.io.File;

import device.DeviceInfoProvider;

/** What kind of build runs, read from the installed app. */
public class BuildConfigHelper {

    public static boolean isDebug() {
        return (AppContextProvider.getAppContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isRelease() {
        return !isDebug();
    }

    /** True when the app runs the React Native bundle that it ships with, not a downloaded one. */
    public static boolean isNativeBuild() {
        return !DeviceInfoProvider.getInstance().hasLocalBundle(AppContextProvider.getAppContext());
    }

    /** True when an su binary is on the device. */
    public static boolean isRooted() {
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
