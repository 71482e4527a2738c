/*
 * Receives the result of a firmware upload that FirmwareVersionHandler started after the box
 * settings request failed, so no type or version comparison was made. On success it calls
 * BoxFirmwareUtils.onUploadSuccess, which updates latestFirmware and reports the serial number. An
 * error is logged with the firmware's serial and SSID, then passed to the caller's callback with
 * its own code and message.
 */
package com.melviza.router.utils;

import androidx.annotation.NonNull;

import callbacks.LoginCallback;

import log.Logger;

class FirmwareUploadAfterCheck extends LoginCallback {
    final FirmwareVersionHandler versionHandler;

    FirmwareUploadAfterCheck(FirmwareVersionHandler versionHandler) {
        this.versionHandler = versionHandler;
    }

    @Override
    public void onError(int errno, @NonNull String error) {
        Logger.v("HARDWARE", "Firmware update, firmware upload failed: SN("
                + versionHandler.uploadCallback.firmware.serialNumber + ") SSID("
                + versionHandler.uploadCallback.firmware.ssid + ") error：" + error);
        versionHandler.uploadCallback.callback.onError(errno, error);
    }

    @Override
    public void onSuccess(@NonNull String resultCode) {
        Logger.v("HARDWARE", "Firmware update, firmware uploaded successfully: SN("
                + versionHandler.uploadCallback.firmware.serialNumber + ") SSID("
                + versionHandler.uploadCallback.firmware.ssid + ")");
        // resultCode is not used; the caller receives the serial number held by the handler.
        BoxFirmwareUtils.onUploadSuccess(versionHandler.sn,
                versionHandler.uploadCallback.firmwareCheck,
                versionHandler.uploadCallback.firmware,
                versionHandler.uploadCallback.callback);
    }
}
