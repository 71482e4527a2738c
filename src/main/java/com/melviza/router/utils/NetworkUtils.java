package com.melviza.router.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.model.UserInfo2;

/** The account and network that reports about this phone name. */
public class NetworkUtils {

    /** The signed-in user's account (login id), or "" when nobody is signed in. */
    public static String getAccountName() {
        UserInfo2 user = UserSessionManager.getInstance().getUser();
        return user == null || user.loginId == null ? "" : user.loginId;
    }

    /** The kind of network the phone is on: "wifi", "cellular", "ethernet", "other" or "none". */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContextProvider.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "cellular";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }
}
