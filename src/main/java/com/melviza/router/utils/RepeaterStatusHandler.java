/*
 * Final step of loadBoxSettings: it records the repeater status and hands the completed BoxSetting
 * to the caller.
 */
package com.melviza.router.utils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.RepeaterStatusResponse;

import listener.ApiListener;

class RepeaterStatusHandler extends ApiListener<ApiResponse<RepeaterStatusResponse>> {
    final LedTypeHandler ledHandler;

    RepeaterStatusHandler(LedTypeHandler ledHandler) {
        this.ledHandler = ledHandler;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Get box repeaterStatus network failed, error message:" + error.getMessage());
        // A failed request still reports success, with repeaterStatus not set by this step.
        ledHandler.wanHandler.callback.onSuccess(ledHandler.wanHandler.setting);
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<RepeaterStatusResponse> response) {
        ledHandler.wanHandler.setting.repeaterStatus = response.data.repeaterStatus;
        Logger.v("HARDWARE", "Getting box settings succeeded:"
                + ledHandler.wanHandler.setting);
        ledHandler.wanHandler.callback.onSuccess(ledHandler.wanHandler.setting);
    }
}
