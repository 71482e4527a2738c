package com.melviza.router.utils;

import android.content.Context;

/** Push notifications. No push service is served to this build: there is nothing to register. */
public class PushManager {

    public static void init(Context context) {
    }

    public static void release(Context context) {
    }
}
