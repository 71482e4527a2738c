/*
 * Stores the box's WAN type in the shared BoxSetting, then requests the LED type. It keeps its own
 * references to the setting, context, box IP and caller callback, which LedTypeHandler and
 * RepeaterStatusHandler reach through it.
 */
package com.melviza.router.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.melviza.router.model.BoxSetting;

import callbacks.SettingsCallback;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.WanTypeResponse;

import listener.ApiListener;

import request.LedTypeRequest;

import u5.RequestQueue;

class WanTypeHandler extends ApiListener<ApiResponse<WanTypeResponse>> {
    final BoxSettingsHandler handler;
    final BoxSetting setting;
    final Context context;
    final String boxIp;
    final SettingsCallback callback;

    WanTypeHandler(BoxSettingsHandler handler, BoxSetting setting, Context context, String boxIp,
                   SettingsCallback callback) {
        this.handler = handler;
        this.setting = setting;
        this.context = context;
        this.boxIp = boxIp;
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Get box wan_type network failed, error message:" + error.getMessage());
        // Unlike the LED and repeater steps after it, a WAN failure ends loadBoxSettings with an
        // error.
        callback.onError(1, "network error");
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WanTypeResponse> response) {
        setting.wanType = response.data.wanType;
        RequestQueue.getInstance(context).add(new LedTypeRequest(boxIp, new LedTypeHandler(this)));
    }
}
