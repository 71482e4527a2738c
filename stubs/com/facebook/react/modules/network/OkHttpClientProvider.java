/*
 * Stand-in for React Native (no open registry serves it): gives out the shared OkHttp client, made
 * by the app's factory when one is set.
 */
package com.facebook.react.modules.network;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
    private static OkHttpClientFactory factory;
    private static OkHttpClient client;

    private OkHttpClientProvider() {
    }

    /**
     * Also drops the shared client, so the next getOkHttpClient uses the new factory.
     */
    public static synchronized void setOkHttpClientFactory(OkHttpClientFactory newFactory) {
        factory = newFactory;
        client = null;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    public static OkHttpClient createClient() {
        OkHttpClientFactory current;
        synchronized (OkHttpClientProvider.class) {
            current = factory;
        }
        if (current != null) {
            return current.createNewNetworkModuleClient();
        }
        return createClientBuilder().build();
    }

    public static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * The context is not needed by this plain builder.
     */
    public static OkHttpClient.Builder createClientBuilder(Context context) {
        return createClientBuilder();
    }
}
