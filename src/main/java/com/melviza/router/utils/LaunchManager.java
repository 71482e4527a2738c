package com.melviza.router.utils;

import android.content.Context;

import connectivity.NetworkState;

import android.net.ConnectivityManager;
import android.net.Network;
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

    /** The name of the Wi-Fi the phone is on, or "" off Wi-Fi. */
    public static String getConnectedWifi() {
        return NetworkInfo2.getWifiName(AppContextProvider.getAppContext());
    }

    /** Sends the app's own connections over Wi-Fi (to reach the router while Wi-Fi has no internet). */
    public synchronized void enableNetworkControl() {
        ensureInitialized();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : connectivity.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                connectivity.bindProcessToNetwork(network);
                return;
            }
        }
    }

    /** Lets the app's connections take the phone's default network again. */
    public synchronized void disableNetworkControl() {
        ensureInitialized();
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).bindProcessToNetwork(null);
    }

    /** Readies the connections to the router: over Wi-Fi. */
    public void prepareNetwork() {
        enableNetworkControl();
    }

    /** The phone's Wi-Fi: connected, its gateway and name. */
    public synchronized NetworkState getNetworkState() {
        ensureInitialized();
        NetworkState state = new NetworkState();
        state.gateway = NetworkInfo2.getGateway(context);
        state.connected = !state.gateway.isEmpty();
        state.ssid = NetworkInfo2.getWifiName(context);
        return state;
    }

    /** Inits with the application context if nothing has yet. */
    public synchronized void ensureInitialized() {
        if (context == null) init(AppContextProvider.getAppContext());
    }
}
