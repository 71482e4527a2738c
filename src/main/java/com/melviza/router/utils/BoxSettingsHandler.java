/*
 * Handles the box settings response in the loadBoxSettings chain: it copies the firmware type,
 * version name and version code into the shared BoxSetting, then starts the WLAN requests. The
 * next step is passed along as a Runnable, so Wlan2DetailHandler starts the WAN request only after
 * both WLAN requests have succeeded. WanTypeHandler then carries the chain on to the LED type and
 * repeater status requests.
 */
package com.melviza.router.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.melviza.router.model.BoxSetting;

import callbacks.SettingsCallback;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.BoxSettingsResponse;

import listener.ApiListener;

import request.Wlan2Request;
import request.WanTypeRequest;

import u5.RequestQueue;

class BoxSettingsHandler extends ApiListener<ApiResponse<BoxSettingsResponse>> {
    final BoxSettingsCallback settingsCallback;

    BoxSettingsHandler(BoxSettingsCallback settingsCallback) {
        this.settingsCallback = settingsCallback;
    }

    private void loadWanSettings(Context context, String boxIp, final BoxSetting setting,
                                 SettingsCallback callback) {
        RequestQueue.getInstance(context).add(new WanTypeRequest(boxIp, new WanTypeHandler(this, setting, context, boxIp, callback)));
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Failed to get box settings network:" + error.getMessage());
        // Ends the chain here: no WLAN, WAN, LED or repeater request is made.
        settingsCallback.callback.onError(1, "network error");
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<BoxSettingsResponse> settings) {
        settingsCallback.setting.firmwareType = settings.data.firmwareType;
        settingsCallback.setting.versionName = settings.data.versionName;
        settingsCallback.setting.versionCode = settings.data.versionCode;

        final Context context = settingsCallback.context;
        final String boxIp = settingsCallback.boxIp;
        final BoxSetting setting = settingsCallback.setting;
        final SettingsCallback callback = settingsCallback.callback;

        // 拉取Wlan配置信息 start
        final Runnable nextOperation = new Runnable() {
            @Override
            public void run() {
                // 拉取WAN口线缆类型
                loadWanSettings(context, boxIp, setting, callback);
            }
        };

        // The first Wlan2Request uses flag false, and Wlan2Handler issues the second with true. A
        // failure in either skips the WAN step, because nextOperation runs only from
        // Wlan2DetailHandler's success.
        RequestQueue.getInstance(settingsCallback.context)
                .add(new Wlan2Request(settingsCallback.boxIp, false, new Wlan2Handler(this, nextOperation)));
    }
}
