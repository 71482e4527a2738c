/*
 * Handles the login result for upgradeBoxFirmware. It checks that the box at boxIp reports the
 * serial number of the firmware being installed, then requests the box settings and hands the
 * response to FirmwareVersionHandler, which decides whether to upload. Its fields carry the
 * package file, the server response and the caller's callback to every later step of the upgrade.
 */
package com.melviza.router.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melviza.router.R;

import callbacks.LoginCallback;

import log.Logger;

import app.model.RouterFirmware;

import upgrade.FirmwareCheckResponse;

import java.io.File;

import request.BoxSettingsRequest;

import u5.RequestQueue;

class FirmwareUploadCallback extends LoginCallback {
    final RouterFirmware firmware;
    final LoginCallback callback;
    final Context context;
    final String boxIp;
    final FirmwareCheckResponse firmwareCheck;
    final File file;

    FirmwareUploadCallback(RouterFirmware firmware, LoginCallback callback, Context context,
                           String boxIp,
                           FirmwareCheckResponse firmwareCheckResponse,
                           File file) {
        this.firmware = firmware;
        this.callback = callback;
        this.context = context;
        this.boxIp = boxIp;
        this.firmwareCheck = firmwareCheckResponse;
        this.file = file;
    }

    @Override
    public void onError(int errno, @NonNull String error) {
        // The login error code is kept, but the message is replaced by the localized error that
        // names the firmware's SSID.
        callback.onError(errno, context.getString(
                R.string.box_update_wifi_error, firmware.ssid));
    }

    @Override
    public void onSuccess(@NonNull String loggedSn) {
        // A mismatch reports code 2 with the same localized message and stops before the settings
        // request.
        if (!firmware.serialNumber.equals(loggedSn)) {
            // SN校验失败
            Logger.v("HARDWARE", "Firmware update, sn verification failed:" + firmware);
            callback.onError(2, context.getString(
                    R.string.box_update_wifi_error, firmware.ssid));
            return;
        }
        // 开始联网，拉取基础配置信息
        RequestQueue.getInstance(context).add(new BoxSettingsRequest(boxIp, new FirmwareVersionHandler(this, loggedSn)));
    }
}
