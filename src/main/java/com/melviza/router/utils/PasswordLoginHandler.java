/*
 * Last step of loginBox: a response code of 0 counts as a successful login, so the box IP and
 * serial number are cached and the caller receives the serial. Any other code is passed on as
 * error 4 with the response text, and a network failure as error 5.
 */
package com.melviza.router.utils;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import app.urls.AppLog;

import log.Logger;

import boxapi.LoginResponse;

import listener.ApiListener;

class PasswordLoginHandler extends ApiListener<LoginResponse> {
    final MacRequestHandler macHandler;

    PasswordLoginHandler(MacRequestHandler macHandler) {
        this.macHandler = macHandler;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Password login network failed:" + error.getMessage());
        macHandler.snCallback.callback.onError(5, "BoxLoginRequest error : " + error.getMessage());
    }

    @Override
    public void onSuccess(@NonNull LoginResponse res) {
        AppLog.logError("BoxLoginRequest onSuccess " + res);
        if (res.code == 0) {
            // A null or empty IP is not cached, but the caller is still told of success.
            if (macHandler.snCallback.boxIp != null && !macHandler.snCallback.boxIp.isEmpty()) {
                BoxFirmwareUtils.setLoginCache(new Pair<>(macHandler.snCallback.boxIp, macHandler.snResponse.data.sn));
            }
            macHandler.snCallback.callback.onSuccess(macHandler.snResponse.data.sn);
        } else {
            Logger.v("HARDWARE", "Password login failed:" + res);
            macHandler.snCallback.callback.onError(4, res.toString());
        }
    }
}
