/*
 * Runs after login in loadBoxSettings: it checks that the box that answered has the expected
 * serial number, records that serial in the shared BoxSetting and requests the box settings,
 * passing itself to BoxSettingsHandler so later steps can reach its fields.
 */
package com.melviza.router.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import callbacks.LoginCallback;
import callbacks.SettingsCallback;

import log.Logger;

import com.melviza.router.model.BoxSetting;

import java.util.Objects;

import request.BoxSettingsRequest;

import u5.RequestQueue;

class BoxSettingsCallback extends LoginCallback {
    final String sn;
    final SettingsCallback callback;
    final BoxSetting setting;
    final Context context;
    final String boxIp;

    BoxSettingsCallback(String sn, SettingsCallback callback, BoxSetting setting, Context context,
                        String boxIp) {
        this.sn = sn;
        this.callback = callback;
        this.setting = setting;
        this.context = context;
        this.boxIp = boxIp;
    }

    @Override
    public void onError(int errno, @NonNull String error) {
        // The login error code and message are replaced; the SettingsCallback always receives 1
        // and "network error".
        callback.onError(1, "network error");
    }

    @Override
    public void onSuccess(@NonNull final String loggedSn) {
        // Objects.equals also counts two nulls as a match; a mismatch stops the chain with code 1
        // and both serials in the message.
        if (!Objects.equals(loggedSn, sn)) {
            //sn错误
            Logger.v("HARDWARE", "Get box settings sn verification failed");
            callback.onError(1,
                    "sn error, param sn:" + sn + ", box login result sn:" + loggedSn);
            return;
        }
        setting.sn = loggedSn;
        // 开始联网，拉取基础配置信息
        RequestQueue.getInstance(context).add(new BoxSettingsRequest(boxIp, new BoxSettingsHandler(this)));
    }
}
