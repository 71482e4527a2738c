/*
 * Handles the second WLAN request (flag true) in loadBoxSettings: it stores that response's SSID
 * and encryption in the wlan0 fields, then runs the continuation that starts the WAN request.
 */
package com.melviza.router.utils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.Wlan2Response;

import listener.ApiListener;

class Wlan2DetailHandler extends ApiListener<ApiResponse<Wlan2Response>> {
    final Wlan2Handler wlan2Handler;

    Wlan2DetailHandler(Wlan2Handler wlan2Handler) {
        this.wlan2Handler = wlan2Handler;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Get box 2 wlan0 network failed, error message:" + error.getMessage());
        // A failure here ends loadBoxSettings with code 1, and the WAN step never runs.
        wlan2Handler.handler.settingsCallback.callback.onError(
                1, "network error");
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Wlan2Response> response) {
        wlan2Handler.handler.settingsCallback.setting.wlan0Ssid = response.data.ssid;
        // The alias is filled with the SSID as well, so the two start out equal.
        wlan2Handler.handler.settingsCallback.setting.wlan0Alias = response.data.ssid;
        wlan2Handler.handler.settingsCallback.setting.wlan0Encryption = response.data.encryption;
        // 拉取Wlan配置信息 end
        wlan2Handler.onDone.run();
    }
}
