/*
 * Decides whether and how to upload firmware once the box's current settings are known. On success
 * it rejects a firmware type mismatch with code 6 and reports success at once when the box's
 * version code is already at or above the offered one. Otherwise it starts a FirmwareUploadTask
 * with the package file, the update's version code, name and signature, the serial and the box IP.
 * If the settings request fails, the comparison is skipped and the upload starts directly.
 */
package com.melviza.router.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import log.Logger;

import app.model.FirmwareUpdate;

import boxapi.ApiResponse;
import boxapi.BoxSettingsResponse;

import listener.ApiListener;

import upload.FirmwareUploadTask;

class FirmwareVersionHandler extends ApiListener<ApiResponse<BoxSettingsResponse>> {
    final FirmwareUploadCallback uploadCallback;
    final String sn;

    FirmwareVersionHandler(FirmwareUploadCallback uploadCallback, String sn) {
        this.uploadCallback = uploadCallback;
        this.sn = sn;
    }

    @Override
    public void onError(@NonNull VolleyError error) {
        FirmwareUpdate fw = uploadCallback.firmwareCheck.getFirmwareUpdate(sn);
        // With no update entry for this serial the method returns, and neither the task nor the
        // upload callback runs.
        if (fw == null) {
            return;
        }
        // 开始上传固件到 Box
        FirmwareUploadTask task = new FirmwareUploadTask(uploadCallback.file,
                fw.versionCode,
                fw.versionName,
                fw.firmwareSign,
                sn, uploadCallback.boxIp);
        task.execute(new FirmwareUploadAfterCheck(this));
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<BoxSettingsResponse> boxSettings) {
        Logger.v("HARDWARE", "Firmware Information: SN(" + sn + ") " +
                "versionName(" + boxSettings.data.versionName + ") " +
                "versionCode(" + boxSettings.data.versionCode + ") " +
                "firmwareType(" + boxSettings.data.firmwareType + ")");
        FirmwareUpdate fw = uploadCallback.firmwareCheck.getFirmwareUpdate(sn);
        if (fw == null) {
            return;
        }
        // 验证固件类型是否匹配
        if (!TextUtils.isEmpty(fw.firmwareType) && !TextUtils.isEmpty(boxSettings.data.firmwareType)) {
            if (!fw.firmwareType.equals(boxSettings.data.firmwareType)) {
                // 固件类型不匹配
                Logger.v("HARDWARE", "Firmware update: The delivered firmware type does not match the box type. Delivery type(" +
                        fw.firmwareType + ") box type(" + boxSettings.data.firmwareType + ")");
                uploadCallback.callback.onError(6,
                        "Firmware type does not match box type");
                return;
            }
        } else {
            Logger.v("HARDWARE", "Firmware Update: Delivery Type(" + fw.firmwareType + ") box type(" +
                    boxSettings.data.firmwareType + ")");
        }
        // Example: a box at version code 12 with an update at 12 or 11 reports success without
        // uploading; a box at 11 with an update at 12 uploads.
        if (boxSettings.data.versionCode >= fw.versionCode) {
            Logger.v("HARDWARE", "The firmware is already the latest version, prompting success directly: SN("
                    + uploadCallback.firmware.serialNumber + ") SSID(" +
                    uploadCallback.firmware.ssid + ")");
            BoxFirmwareUtils.onUploadSuccess(sn,
                    uploadCallback.firmwareCheck, uploadCallback.firmware, uploadCallback.callback);
            return;
        }
        // 开始上传固件到 Box
        FirmwareUploadTask task = new FirmwareUploadTask(uploadCallback.file,
                fw.versionCode,
                fw.versionName,
                fw.firmwareSign,
                sn, uploadCallback.boxIp);
        task.execute(new FirmwareUploadAfterUpgrade(this));
    }
}
