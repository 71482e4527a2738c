package com.melviza.router.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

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

    /** True when the phone's active network is the cellular one. */
    public synchronized boolean isCellularActive() {
        ensureInitialized();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity == null ? null
                : connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Inits with the application context if nothing has yet. */
    public synchronized void ensureInitialized() {
        if (context == null) init(AppContextProvider.getAppContext());
    }
}
