/*
 * Stand-in for the Xiaomi GetApps install-referrer library (an app store's service that AppsFlyer
 * asks, and that no open registry serves): how a connection attempt ended.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
