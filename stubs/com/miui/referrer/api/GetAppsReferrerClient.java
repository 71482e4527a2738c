/*
 * Stand-in for the Xiaomi GetApps install-referrer library, which no open registry serves. The
 * GetApps store is not on this device, so a connection ends as the service being unavailable.
 */
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final Companion Companion = new Companion();

    private GetAppsReferrerClient() {}

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected to the GetApps store");
    }

    public void endConnection() {
    }

    public static final class Companion {
        private Companion() {}

        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient();
        }
    }
}
