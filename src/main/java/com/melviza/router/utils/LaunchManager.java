package com.melviza.router.utils;

import android.content.Context;

/** Holds the application context for the network code that the app starts with. */
public class LaunchManager {
    private static final LaunchManager INSTANCE = new LaunchManager();
    private Context context;

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Inits with the application context if nothing has yet. */
    public synchronized void ensureInitialized() {
        if (context == null) init(AppContextProvider.getAppContext());
    }
}
