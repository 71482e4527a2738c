/*
 * Drives firmware upgrades for a box reached at an IP address. It logs in with a password derived
 * from the box's MAC and serial number, reads the box settings, and asks the server for the latest
 * firmware. It then checks the stored package's MD5, shows the upgrade dialog and uploads the file
 * through the chain that FirmwareUploadCallback starts. Every network step is asynchronous: each
 * public entry point starts a chain of listener classes in this package, and each listener holds
 * the one before it so later steps can reach the caller's callback and the data gathered so far.
 * Two static fields are shared across calls: the last successful login (box IP and serial number),
 * which lets loginBox skip the network, and the latest accepted server firmware response.
 */
package com.melviza.router.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.urls.AppLog;

import callbacks.BoxInfoCallback;
import callbacks.LoginCallback;
import callbacks.SettingsCallback;

import log.Logger;

import com.android.volley.VolleyError;
import com.melviza.router.activity.RouterReactActivity;
import com.melviza.router.core.GUActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.model.BoxSetting;
import com.ps.framework.utils.MD5Utils;

import discount.LoadingDialog;

import app.model.BoxInfo;
import app.model.BoxList;
import app.model.FirmwareUpdate;
import app.model.RouterFirmware;

import api.ErrorResponse;
import upgrade.FirmwareCheckCallback;
import upgrade.FirmwareCheckResponse;

import boxapi.ApiResponse;
import boxapi.BoxIdResponse;

import server.BoxListRequest;

import listener.ApiListener;
import network.ResponseListener;

import java.io.File;
import java.util.ArrayList;

import request.BoxAuthRequest;
import request.LoginRequest;

import support.JsonCodec;
import u5.RequestQueue;

import common.FileUtils;
import common.StorageUtils;
import util.StringUtils;

import event.FirmwareNameEvent;
import event.FirmwareUpdateEvent;
import org.greenrobot.eventbus.EventBus;

public class BoxFirmwareUtils {
    /**
     * Holds the most recent server firmware response whose status was "ok", set in
     * checkFirmwareVersion; markUpgradeDone swaps in the response it was given once the current
     * list holds the upgraded firmware's serial number.
     */
    public static FirmwareCheckResponse latestFirmware;

    /**
     * Box IP (first) and serial number (second) of the last successful password login; a loginBox
     * call for the same IP reuses the serial number without any request. Written by
     * PasswordLoginHandler through setLoginCache, and only when the IP is non-empty; cleared when
     * loginBox is called with a different IP.
     */
    private static Pair<String, String> loginCache;
    public static boolean upgradeFlag;

    static void setLoginCache(Pair<String, String> cache) {
        loginCache = cache;
    }

    /**
     * Shared completion for an upload, called by both upload-result listeners and by
     * FirmwareVersionHandler when the box already runs the offered version or a newer one.
     */
    static void onUploadSuccess(String sn, FirmwareCheckResponse firmwareCheckResponse,
                                RouterFirmware firmware, LoginCallback callback) {
        markUpgradeDone(sn, firmwareCheckResponse, firmware, callback);
    }

    /**
     * 标记固件升级完成
     */
    private static void markUpgradeDone(@NonNull final String sn,
                                        @NonNull final FirmwareCheckResponse firmwareCheckResponse,
                                        @NonNull final RouterFirmware firmware,
                                        @NonNull final LoginCallback callback) {
        // May be null when the response has no update for sn; then no FirmwareNameEvent is posted,
        // but the callback still succeeds.
        FirmwareUpdate firmwareUpdate = firmwareCheckResponse.getFirmwareUpdate(sn);

        // Matches on the firmware's serialNumber, not on sn. The old entry's needUpdate is cleared
        // before latestFirmware is replaced, so any holder of the old response also sees the box
        // as up to date; the loop stops at the first match, and with no match latestFirmware is
        // left as it was.
        if (BoxFirmwareUtils.latestFirmware != null && BoxFirmwareUtils.latestFirmware.firmwareList != null) {
            for (RouterFirmware fw : BoxFirmwareUtils.latestFirmware.firmwareList) {
                if (fw.serialNumber.equals(firmware.serialNumber)) {
                    fw.needUpdate = false;
                    BoxFirmwareUtils.latestFirmware = firmwareCheckResponse;
                    break;
                }
            }
        }

        if (firmwareUpdate != null) {
            // 发送 box 版本更新信息
            EventBus.getDefault().post(new FirmwareNameEvent(firmwareUpdate.versionName));
        }
        // The success value is the serial number, not an upload result code.
        callback.onSuccess(sn);
    }

    /**
     * Entry point used by MacRequestHandler to build the login password; the work happens in
     * computePassword.
     */
    static String buildPassword(@NonNull final String mac, @NonNull final String sn) {
        return computePassword(mac, sn);
    }

    /**
     * Builds "GU" plus six hex digits. Colons are stripped from mac, then the last six characters
     * of mac and of sn are paired by position, and each output digit is the last hex character of
     * macDigit + snDigit + 5. Example: a mac ending 11:22:33 gives tail 112233 and an sn tail
     * 0a1b2c; 1+0+5=6, 1+10+5=16 gives 0, 2+1+5=8, 2+11+5=18 gives 2, 3+2+5=10 gives a, 3+12+5=20
     * gives 4, so the result is GU6082a4.
     */
    private static String computePassword(@NonNull final String mac, @NonNull final String sn) {
        String macSnippet = mac.replace(":", "");
        // Either input shorter than six characters gives an empty string, which MacRequestHandler
        // still sends as the login password.
        if (macSnippet.length() < 6) {
            Logger.v("HARDWARE", "mac address error:" + macSnippet);
            return "";
        }
        if (sn.length() < 6) {
            Logger.v("HARDWARE", "sn error: " + sn);
            return "";
        }
        // Keeps only the tail; for a mac of exactly six characters after stripping, this is the
        // whole string.
        macSnippet = macSnippet.substring(macSnippet.length() - 6);

        String snSnippet = sn.substring(sn.length() - 6);
        int code1, code2, n;

        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("GU");

        // 出错时保留已算出的部分
        try {
            // Each character is parsed alone with radix 16. Example: with mac tail 112233 and sn
            // tail 0a1Z2c, parsing Z throws at position 3 and GU608 is returned.
            for (int i = 0; i < 6; i++) {
                code1 = Integer.parseInt(String.valueOf(macSnippet.charAt(i)), 16);
                code2 = Integer.parseInt(String.valueOf(snSnippet.charAt(i)), 16);
                n = code1 + code2 + 5;
                String nHex = Integer.toHexString(n).toLowerCase();
                // The largest possible sum is 15+15+5=35 (hex 23), so taking the last hex
                // character is the same as n mod 16.
                keyBuilder.append(nHex.charAt(nHex.length() - 1));
            }
        } catch (Exception e) {
            Logger.v("HARDWARE", "Password calculation exception: mac(" + macSnippet + ") sn(" + snSnippet + ")" +
                    e.getMessage());
        }

        return keyBuilder.toString();
    }

    /**
     * Resolves the box's serial number for boxIp, either from loginCache or by a chain of
     * requests: LoginRequest answered by BoxSnCallback, then MacRequest by MacRequestHandler, then
     * PasswordLoginRequest by PasswordLoginHandler, which fills the cache and calls
     * callback.onSuccess with the serial. Failures reach callback.onError with code 2 (serial
     * request), 3 (MAC request or invalid data), 4 (login refused) or 5 (login network error).
     */
    public static void loginBox(@NonNull final Context context, final String boxIp,
                                @NonNull final LoginCallback callback) {
        // A cache hit answers synchronously, before loginBox returns; a null boxIp never matches.
        if (BoxFirmwareUtils.loginCache != null && BoxFirmwareUtils.loginCache.first.equals(boxIp)) {
            Logger.v("HARDWARE", "box logged in(" + BoxFirmwareUtils.loginCache.first + "/" + BoxFirmwareUtils.loginCache.second + ")");
            callback.onSuccess(BoxFirmwareUtils.loginCache.second);
        } else {
            // Cleared before the chain starts, so a failed login for a new IP leaves no entry for
            // the old one.
            BoxFirmwareUtils.loginCache = null;
            RequestQueue.getInstance(context).add(new LoginRequest(boxIp,
                    new BoxSnCallback(context, boxIp, callback)));
        }
    }

    public static void cancelBoxRequests() {
        // Cancels every queued request tagged "box_request" on the queue obtained from the
        // application context.
        RequestQueue.getInstance(AppContextProvider.getAppContext()).cancelAll("box_request");
    }

    /**
     * 校验解析到的固件升级信息
     */
    public static void checkFirmwareUpdate(final Context context, final String sn, final String boxIp, @NonNull final FirmwareCheckResponse firmwareCheck, final boolean isNetWorkingBox) {
        // Acts only when the response has an update for sn whose five text fields all pass
        // StringUtils.allNotEmpty and whose matching RouterFirmware is flagged needUpdate. A
        // package already stored at the URL's path is checked and offered at once; otherwise the
        // URL and path are passed on. With isNetWorkingBox false, nothing is shown or posted,
        // although a missing package is still passed on.
        FirmwareUpdate firmwareUpdate = firmwareCheck.getFirmwareUpdate(sn);
        RouterFirmware firmware = firmwareCheck.getRouterFirmware(sn);
        // 如果没有有效信息，直接返回
        if (firmwareUpdate == null || !StringUtils.allNotEmpty(firmwareUpdate.downloadUrl,
                firmwareUpdate.encryptMd5, firmwareUpdate.firmwareSign, firmwareUpdate.versionName, firmwareUpdate.desc) ||
                firmware == null || !firmware.needUpdate) {
            Logger.v("HARDWARE", "No firmware update required");
            return;
        }

        Logger.v("HARDWARE", "A firmware update is required");
        AppLog.logError(firmwareCheck.toString());

        // 判断升级包是否存在
        // 根据下载链接获取下载目录
        String filePath = getFirmwareDownloadPath(firmwareUpdate.downloadUrl);
        if (filePath == null) {
            Logger.v("HARDWARE", "Download storage path is null");
            return;
        }
        AppLog.logError("download path " + filePath);
        File file = new File(filePath);
        // 如果文件存在，直接提示升级
        if (file.exists()) {
            Logger.v("HARDWARE", "Firmware already exists for a direct update");
            if (isNetWorkingBox) {
                verifyAndShowUpgrade(context, sn, boxIp, firmwareCheck, file);
            }
        }
        // 开启升级包下载
        else {
            Logger.v("HARDWARE", "Firmware does not exist, start downloading");
            // The download URL and target path go into the J4 chain. Of its overrides only b and d
            // have bodies: b posts a FirmwareUpdateEvent carrying sn, boxIp and firmwareCheck when
            // isNetWorkingBox is true, and d only logs the throwable's message.
            J4.r.d().c(firmwareUpdate.downloadUrl).x(filePath)
                    .l(new J4.g_2() {
                        @Override
                        protected void b(J4.a_2 task) {
                            Logger.v("HARDWARE", "Upgrade package download complete");
                            if (isNetWorkingBox) {
                                EventBus.getDefault().post(new FirmwareUpdateEvent(sn, boxIp, firmwareCheck));
                            }
                        }

                        @Override
                        protected void d(J4.a_2 task, Throwable e) {
                            Logger.v("HARDWARE", "Update package download failed: " + e.getMessage());
                        }

                        @Override
                        protected void j(J4.a_2 task) {
                        }

                        @Override
                        protected void k(J4.a_2 task) {
                        }

                        @Override
                        protected void m(J4.a_2 task, long begin, long total) {
                        }

                        @Override
                        protected void n(J4.a_2 task, long downloaded, long total) {
                        }

                        @Override
                        protected void o(J4.a_2 task, long downloaded, long total) {
                        }
                    })
                    .start();
        }
    }

    /**
     * Logs in, then makes two BoxAuthRequests in sequence, first with flag false and then with
     * true, and passes both data values to callback.onResult. A login failure gives onError(1), a
     * failure of the first request gives onResult("", null), and a failure of the second keeps the
     * first value with null as the second.
     */
    public static void fetchBoxInfo(final Context context, final String boxIp, final BoxInfoCallback callback) {
        BoxFirmwareUtils.loginBox(context, boxIp, new LoginCallback() {
            @Override
            public void onError(int code, @NonNull String message) {
                callback.onError(1, "login box failed");
            }

            @Override
            public void onSuccess(@NonNull String sn) {
                // 请求 Box Id
                RequestQueue.getInstance(context).add(
                        new BoxAuthRequest(boxIp, false, new ApiListener<ApiResponse<BoxIdResponse>>() {
                            @Override
                            public void onError(@NonNull VolleyError error) {
                                callback.onResult("", null);
                            }

                            @Override
                            public void onSuccess(@NonNull final ApiResponse<BoxIdResponse> authId) {
                                RequestQueue.getInstance(context)
                                        .add(new BoxAuthRequest(boxIp, true, new ApiListener<ApiResponse<BoxIdResponse>>() {
                                            @Override
                                            public void onError(@NonNull VolleyError error) {
                                                // authId was captured from the first response, so
                                                // its value survives a failure of the second
                                                // request.
                                                callback.onResult(authId.data.value, null);
                                            }

                                            @Override
                                            public void onSuccess(@NonNull ApiResponse<BoxIdResponse> authName) {
                                                callback.onResult(authId.data.value, authName.data.value);
                                            }
                                        }));
                            }
                        }));
            }
        });
    }

    /**
     * 加载到Box基础信息
     */
    public static void loadBoxSettings(final Context context, final String sn, final String boxIp,
                                       final SettingsCallback callback) {
        // 登录，校验SN正确性
        final BoxSetting setting = new BoxSetting();
        // The BoxSetting starts empty and is filled field by field along BoxSettingsCallback,
        // BoxSettingsHandler, Wlan2Handler, Wlan2DetailHandler, WanTypeHandler, LedTypeHandler and
        // RepeaterStatusHandler before callback.onSuccess receives it. Login, serial-mismatch,
        // settings, WLAN and WAN failures end in onError(1), while LED and repeater failures still
        // report success with the fields gathered so far.
        BoxFirmwareUtils.loginBox(
                context, boxIp, new BoxSettingsCallback(sn, callback, setting, context, boxIp));
    }


    /**
     * 升级包下载路径
     */
    public static String getFirmwareDownloadPath(String urlString) {
        // 获取下载目录
        File file = StorageUtils.getDir(GUApplication.getInstance().getApplicationContext(),
                "firmware_upgrade");
        // With no storage directory there is no path; checkFirmwareUpdate stops when it sees null.
        if (file == null) {
            return null;
        }

        // 截取下载文件名
        String fileName = URLUtil.guessFileName(urlString, null, null);
        // URLUtil.guessFileName takes the name from the URL path, so two URLs ending in the same
        // file name share one local file.
        file = new File(file, fileName);
        return file.getAbsolutePath();
    }

    /**
     * 向服务端请求最新固件更新信息
     */
    public static void checkFirmwareVersion(final Context context, final String sn, final String boxIp,
                                            final long timestamp,
                                            final FirmwareCheckCallback callback) {
        // Asks the server which firmware the box should run and hands the response to callback; an
        // "ok" status also stores it in latestFirmware. If the box settings cannot be loaded
        // (login failure, serial mismatch or network error), the query is still sent with a
        // BoxList that has no box added. Failures come back through onFailure carrying the error
        // message or the status.
        Logger.v("HARDWARE", "Start checking for firmware version updates");
        // 加载 BoxSetting 信息（如果Box掉线，使用空白信息进行查询）
        loadBoxSettings(context, sn, boxIp, new SettingsCallback() {
            @Override
            public void onError(int errno, @NonNull String error) {
                // 如果主机掉线，使用空SN取查询下载链接
                Logger.v("HARDWARE", "Network error occurred while checking for firmware updates: " + error);
                // No BoxInfo is added, so this request carries neither the box's settings nor the
                // timestamp.
                BoxList boxList = new BoxList();
                RequestQueue.getInstance(context).add(
                        new BoxListRequest(boxList, new ResponseListener<FirmwareCheckResponse>() {
                            @Override
                            public void onError(@NonNull VolleyError error) {
                                Logger.v("HARDWARE", "Network error occurred while checking for firmware updates: " + error.getMessage());
                                error.printStackTrace();
                                callback.onFailure(error.getMessage());
                            }

                            @Override
                            public void onFailure(@NonNull ErrorResponse error) {
                                Logger.v("HARDWARE", "No firmware update required: " + error);
                                callback.onFailure(error.message);
                            }

                            @Override
                            public void onSuccess(@NonNull FirmwareCheckResponse firmwareCheckResponse) {
                                // 请求成功
                                if ("ok".equals(firmwareCheckResponse.status)) {
                                    BoxFirmwareUtils.latestFirmware = firmwareCheckResponse;
                                    RouterFirmware firmware = firmwareCheckResponse.getRouterFirmware(sn);
                                    if (firmware != null) {
                                        Logger.v("HARDWARE", "Box version update information:" +
                                                new JsonCodec().toJson(firmware));
                                    }
                                    callback.onSuccess(firmwareCheckResponse);
                                } else {
                                    // Any status other than "ok", including null, becomes the
                                    // onFailure message and leaves latestFirmware untouched.
                                    callback.onFailure(firmwareCheckResponse.status);
                                }
                            }
                        })
                );
            }

            @Override
            public void onSuccess(@NonNull BoxSetting setting) {
                // 请求最新版本信息
                final BoxList boxList = new BoxList();
                // A one-entry list: the box's settings converted to BoxInfo and stamped with the
                // caller's timestamp.
                boxList.boxList = new ArrayList<>();
                BoxInfo info = setting.toBoxInfo();
                info.timestamp = timestamp;
                boxList.boxList.add(info);

                RequestQueue.getInstance(context).add(
                        new BoxListRequest(boxList, new ResponseListener<FirmwareCheckResponse>() {
                            @Override
                            public void onError(@NonNull VolleyError error) {
                                Logger.v("HARDWARE", "Network error occurred while checking for firmware updates: " + error.getMessage());
                                error.printStackTrace();
                                callback.onFailure(error.getMessage());
                            }

                            @Override
                            public void onFailure(@NonNull ErrorResponse error) {
                                Logger.v("HARDWARE", "No firmware update required: " + error);
                                callback.onFailure(error.message);
                            }

                            @Override
                            public void onSuccess(@NonNull FirmwareCheckResponse firmwareCheckResponse) {
                                // 请求成功
                                if ("ok".equals(firmwareCheckResponse.status)) {
                                    // Handled the same way as in the branch where the settings
                                    // failed to load.
                                    BoxFirmwareUtils.latestFirmware = firmwareCheckResponse;
                                    RouterFirmware firmware = firmwareCheckResponse.getRouterFirmware(sn);
                                    if (firmware != null) {
                                        Logger.v("HARDWARE", "Box version update information:" +
                                                new JsonCodec().toJson(firmware));
                                    }
                                    callback.onSuccess(firmwareCheckResponse);
                                } else {
                                    callback.onFailure(firmwareCheckResponse.status);
                                }
                            }
                        })
                );
            }
        });
    }

    /**
     * 比较升级包,并显示升级
     */
    public static void verifyAndShowUpgrade(Context context, String sn, String boxIp, FirmwareCheckResponse firmwareCheck, File file) {
        // Shows the upgrade dialog only when the stored file's MD5 matches the update's
        // encryptMd5, the app is in the foreground and the activity is not finishing. A missing
        // update entry, an MD5 mismatch or any exception in these checks, including the Activity
        // cast, deletes the file, so the next checkFirmwareUpdate call no longer finds it.
        try {
            FirmwareUpdate update = firmwareCheck.getFirmwareUpdate(sn);
            if (update != null && MD5Utils.checkMD5(update.encryptMd5, file)) {
                // Outside the foreground, or on a finishing activity, the verified file is kept
                // and nothing is shown.
                if (GUApplication.getInstance().isInForeground() && !((Activity) context).isFinishing()) {
                    if (context instanceof GUActivity) {
                        // A dialog that is already showing is left alone, so repeated checks do
                        // not stack dialogs; the RouterReactActivity branch below does the same
                        // with upgradeDialog.
                        if (((GUActivity) context).loadingDialog != null && ((GUActivity) context).loadingDialog.isShowing()) {
                            return;
                        }
                        ((GUActivity) context).loadingDialog = new LoadingDialog(context, sn, boxIp, firmwareCheck, file);
                        ((GUActivity) context).loadingDialog.show();
                    }
                    if (context instanceof RouterReactActivity) {
                        if (((RouterReactActivity) context).upgradeDialog == null || !((RouterReactActivity) context).upgradeDialog.isShowing()) {
                            ((RouterReactActivity) context).upgradeDialog = new LoadingDialog(context, sn, boxIp, firmwareCheck, file);
                            ((RouterReactActivity) context).upgradeDialog.show();
                        }

                    }
                }

            } else {
                FileUtils.delete(file);
                Logger.error("HARDWARE", "Firmware upgrade package does not match MD5");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.delete(file);
            Logger.error("HARDWARE", "Firmware upgrade package failed to compare MD5");
        }
    }

    /**
     * 上传 Box 升级固件
     */
    public static void upgradeBoxFirmware(@NonNull final Context context, final String boxIp,
                                          @NonNull final FirmwareCheckResponse firmwareCheckResponse,
                                          @NonNull final File file,
                                          @NonNull final RouterFirmware firmware,
                                          @NonNull final LoginCallback callback) {
        // 登录，校验SN正确性
        BoxFirmwareUtils.loginBox(context, boxIp, new FirmwareUploadCallback(firmware, callback, context, boxIp, firmwareCheckResponse, file));
    }


}
