/*
 * Third step of loginBox. It keeps the serial response from the step before, checks it together
 * with the MAC response just received, and sends a password login as user "gu" with the password
 * from BoxFirmwareUtils.buildPassword. PasswordLoginHandler then finishes the login.
 */
package com.melviza.router.utils;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.MacResponse;
import boxapi.SnResponse;

import listener.ApiListener;

import request.PasswordLoginRequest;

import u5.RequestQueue;

class MacRequestHandler extends ApiListener<ApiResponse<MacResponse>> {
    final BoxSnCallback snCallback;
    final ApiResponse<SnResponse> snResponse;

    MacRequestHandler(BoxSnCallback snCallback, ApiResponse<SnResponse> snResponse) {
        this.snCallback = snCallback;
        this.snResponse = snResponse;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Get mac request failed, sn:" +
                snResponse + "Error message:" + error.getMessage());
        snCallback.callback.onError(3, "MacRequest error : " + error.getMessage());
    }

    @Override
    public void onSuccess(@NonNull final ApiResponse<MacResponse> response) {
        // Both payloads must pass isValid before a password is built; otherwise code 3 is
        // reported, the same code as a failed MAC request.
        if (!response.data.isValid() ||
                !snResponse.data.isValid()) {
            Logger.v("HARDWARE", "Get mac sn: data exception");
            snCallback.callback.onError(3, "MacRequest error : data illegal");
            return;
        }
        Logger.v("HARDWARE", "param boxIp:" + snCallback.boxIp
                + ", sn in response:" + snResponse.data.sn
                + ", mac in response:" + response.data.mac);
        RequestQueue.getInstance(snCallback.context).add(new PasswordLoginRequest(
                snCallback.boxIp, "gu",
                BoxFirmwareUtils.buildPassword(response.data.mac, snResponse.data.sn),
                new PasswordLoginHandler(this)
        ));
    }
}
