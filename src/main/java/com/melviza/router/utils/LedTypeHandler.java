/*
 * Stores the box's LED type in the shared BoxSetting and moves the loadBoxSettings chain on to the
 * repeater status request, reaching the setting, context, IP and caller through WanTypeHandler.
 */
package com.melviza.router.utils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.LedTypeResponse;

import listener.ApiListener;

import request.RepeaterStatusRequest;

import u5.RequestQueue;

class LedTypeHandler extends ApiListener<ApiResponse<LedTypeResponse>> {
    final WanTypeHandler wanHandler;

    LedTypeHandler(WanTypeHandler wanHandler) {
        this.wanHandler = wanHandler;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Get box led type network failed, error message:" + error.getMessage());
        // A failed LED request still completes loadBoxSettings successfully, with ledType and
        // repeaterStatus not set by this step or the next.
        wanHandler.callback.onSuccess(wanHandler.setting);
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<LedTypeResponse> response) {
        wanHandler.setting.ledType = response.data.ledType;
        RequestQueue.getInstance(wanHandler.context).add(new RepeaterStatusRequest(wanHandler.boxIp, new RepeaterStatusHandler(this)));
    }
}
