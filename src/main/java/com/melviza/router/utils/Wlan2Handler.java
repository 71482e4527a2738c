/*
 * Handles the first WLAN request (flag false) in loadBoxSettings: it stores the SSID, password and
 * encryption in the shared BoxSetting, then issues the second request with flag true and passes
 * itself to Wlan2DetailHandler, which uses onDone to continue.
 */
package com.melviza.router.utils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.Wlan2Response;

import listener.ApiListener;

import request.Wlan2Request;

import u5.RequestQueue;

class Wlan2Handler extends ApiListener<ApiResponse<Wlan2Response>> {
    final BoxSettingsHandler handler;
    final Runnable onDone;

    Wlan2Handler(BoxSettingsHandler handler, Runnable onDone) {
        this.handler = handler;
        this.onDone = onDone;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Failed to get box 2 wlan network, error message:" + error.getMessage());
        // Ends loadBoxSettings with code 1; neither the second WLAN request nor onDone runs.
        handler.settingsCallback.callback.onError(1, "network error");
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Wlan2Response> response) {

        handler.settingsCallback.setting.wlanSsid = response.data.ssid;
        handler.settingsCallback.setting.wlanPassword = response.data.password;
        handler.settingsCallback.setting.wlanEncryption = response.data.encryption;

        RequestQueue.getInstance(handler.settingsCallback.context).add(
                new Wlan2Request(handler.settingsCallback.boxIp, true, new Wlan2DetailHandler(this)));
    }
}
