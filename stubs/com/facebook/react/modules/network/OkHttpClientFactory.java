/*
 * Stand-in for React Native (no open registry serves it): makes the OkHttp client of the network
 * module.
 */
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public interface OkHttpClientFactory {

    OkHttpClient createNewNetworkModuleClient();
}
