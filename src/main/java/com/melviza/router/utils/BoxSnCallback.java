/*
 * Second step of loginBox: it receives the serial-number response for boxIp and requests the box's
 * MAC, passing the serial response on to MacRequestHandler, which validates both and builds the
 * password.
 */
package com.melviza.router.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import callbacks.LoginCallback;

import log.Logger;

import boxapi.ApiResponse;
import boxapi.SnResponse;

import listener.ApiListener;

import request.MacRequest;

import u5.RequestQueue;

class BoxSnCallback extends ApiListener<ApiResponse<SnResponse>> {
    final Context context;
    final String boxIp;
    final LoginCallback callback;

    BoxSnCallback(Context context, String boxIp, LoginCallback callback) {
        this.context = context;
        this.boxIp = boxIp;
        this.callback = callback;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        Logger.v("HARDWARE", "Get box sn failed:" + error.getMessage() + "，boxIp = " + boxIp);
        // Code 2 marks a failed serial request, as distinct from 3 for the MAC request and 4 or 5
        // for the password login.
        callback.onError(2, "SnRequest error : " + error.getMessage());
    }

    @Override
    public void onSuccess(@NonNull final ApiResponse<SnResponse> snResponse) {
        RequestQueue.getInstance(context).add(new MacRequest(boxIp, new MacRequestHandler(this, snResponse)));
    }
}
