/*
 * Stand-in for React Native (no open registry serves it): the builder that the app's OkHttp client
 * factory starts from. No JS engine runs here, so no network module asks the factory for a client.
 */
package com.facebook.react.modules.network;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
    private OkHttpClientProvider() {
    }

    /**
     * No network module runs here to call the factory.
     */
    public static void setOkHttpClientFactory(OkHttpClientFactory newFactory) {
    }

    /**
     * The context is not needed by this plain builder.
     */
    public static OkHttpClient.Builder createClientBuilder(Context context) {
        return new OkHttpClient.Builder();
    }
}
