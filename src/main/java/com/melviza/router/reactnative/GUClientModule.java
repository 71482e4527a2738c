/*
 * Exposes native Android features to React Native JavaScript under the module name GUClient. Each
 * @ReactMethod takes arguments from JS and answers through a Callback. The callback's first
 * argument is a status code, usually CALLBACK_CODE_SUCCESS or CALLBACK_CODE_ERROR, and its second
 * is a string or JSON payload; the Sync methods instead return a value directly. The work itself
 * is handed to helpers: discovery tasks, an SSH client for login, plugin install and scripts,
 * queued HTTP requests to the box or remote servers, EventBus events for UI state, and Intents
 * that open screens. Many methods need the current Activity and report an error when none is
 * attached. The module's own mutable state is the two retry counters shared by the SSH login and
 * plugin install retry chains.
 */
package com.melviza.router.reactnative;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import api.ErrorResponse;
import api.StringResponse;
import discount2.UserInfoResponse;

import box.BoxHostRequest;

import bridge.AsusDeviceInfo;
import bridge.ClientInfo;
import bridge.FirmwareBuildResult;
import bridge.InstallResult;
import bridge.LoginResult;
import bridge.NetworkInfoData;
import bridge.ReachableBoxList;
import bridge.RouterDeviceInfo;
import bridge.SsdpBoxInfo;
import bridge.SsdpBoxInfoList;

import callback.LoginCallback;
import callbacks.BoxInfoCallback;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.melviza.router.activity.HelpCenterActivity;
import com.melviza.router.activity.MainActivity;
import com.melviza.router.activity.QrcodeScanActivity;
import com.melviza.router.activity.RouterReactActivity;
import com.melviza.router.activity.WebViewActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;
import com.melviza.router.utils.AppContextProvider;
import com.melviza.router.utils.BatterySettingsHelper;
import com.melviza.router.utils.BoxFirmwareUtils;
import com.melviza.router.utils.DeviceInfo;
import com.melviza.router.utils.ErrorLogger;
import com.melviza.router.utils.FeedbackHelper;
import com.melviza.router.utils.LaunchManager;
import com.melviza.router.utils.MarketRatingHelper;
import com.melviza.router.utils.MitmDetector;
import com.melviza.router.utils.NavigationBarUtils;
import com.melviza.router.utils.NetworkInfo2;
import com.melviza.router.utils.NetworkUtils;
import com.melviza.router.utils.PermissionHelper;
import com.melviza.router.utils.RegionDetector;
import com.melviza.router.utils.UserSessionManager;

import connectivity.NetworkChecker;

import app.discount.DiscountPayment;
import app.discount.ProfileCache;

import event.FeedbackGameEvent;
import event.NativeBarEvent;
import event.ReactNativeLoadedEvent;
import event.TopBarThemeEvent;

import hardware.BoxResponse;

import support.HttpHeader;
import u5.RequestQueue;
import support.JsonCodec;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import model.ApiHost;
import app.model.FirmwareUpdate;
import app.model.RouterFirmware;
import model.SentryParams;
import app.model.UserInfo2;

import network.BoxResponseListener;
import net.BridgeCallback;
import network.ResponseListener;
import network.UrlRequest;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.PluginScanTask;

import prefs.Preferences;

import requests.NativeRequest;
import requests.UserInfoRequest;

import com.melviza.router.R;
import org.greenrobot.eventbus.EventBus;
import upgrade.FirmwareCheckCallback;
import upgrade.FirmwareCheckResponse;

import ssh.CommandCallback;
import ssh.SshClient;
import ssh.SshCommand;
import ssh.SshConfig;
import ssh.SshExecutor;

import tasks.AsusDeviceInfoListener;
import tasks.AsusDeviceInfoTask;
import tasks.ReachableBoxListener;
import tasks.ReachableBoxTask;
import tasks.RouterDeviceInfoListener;
import tasks.RouterDeviceInfoTask;
import tasks.SsdpSearchListener;
import tasks.SsdpSearchTask;

import toast.ToastHelper;

import ui.BarState;

import app.urls.ApiUrls;
import app.urls.AppLog;

public class GUClientModule extends ReactContextBaseJavaModule {

    /**
     * JS callers treat 0 as success and 1 as error. Some paths pass other first arguments: SSH and
     * task error codes, 2 for a serial mismatch or a failed auto feedback, 600 for a missing build
     * number, false for request parameter errors, and BarState.index.
     */
    public static final int CALLBACK_CODE_SUCCESS = 0;
    public static final int CALLBACK_CODE_ERROR = 1;

    /**
     * Counts attempts in the current plugin install chain. installPlug resets it to 0, each
     * attempt thread increments it before connecting, and the error handler reads it to decide
     * whether to retry.
     */
    private int installPlugTimes = 0;
    /**
     * Counts attempts in the current SSH login chain. sshLogin resets it to 0, each attempt thread
     * increments it, and the error handler compares it against 3.
     */
    private int sshLoginTimes = 0;

    public GUClientModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods as NativeModules.GUClient, so changing this string
        // breaks every JS caller.
        return "GUClient";
    }

    @ReactMethod
    public void nativeDebugLog(String log) {
        // Written through the error-level app log whatever the content, unlike nativeLog, which
        // uses Logger.info.
        AppLog.logError("nativeDebugLog " + log);
    }

    @ReactMethod
    public void nativeLog(int level, String message, final Callback callback) {
        // An empty or null message returns before the callback runs, so a JS caller waiting on it
        // gets no answer.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Logger.info("RN", "RNLog(" + level + "): " + message);
        // The level is only written into the log text and does not change how the entry is logged.
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public static void pluginRequest(final Callback callback) {
        // A null callback only logs a warning, because there is nothing to report the result to.
        if (callback == null) {
            AppLog.logWarning("plugin request params error");
            return;
        }
        Logger.info("PLUGIN", "RN invokes plugin scanning task");
        // An empty connected Wi-Fi name counts as no Wi-Fi, so the scan task is not created in
        // that case.
        if (TextUtils.isEmpty(LaunchManager.getConnectedWifi())) {
            Logger.warn("PLUGIN", "Plugin scan failed, WiFi not connected");
            callback.invoke(CALLBACK_CODE_ERROR, "wifi is not connected");
            return;
        }
        // The task receives the callback and answers it itself; this method invokes nothing after
        // starting it.
        new PluginScanTask(callback).run();
    }

    @ReactMethod
    public void checkTcpConnection(final String host, final int port, final Callback callback) {
        // The connect call blocks, so the probe runs on its own thread, and the callback fires
        // from that thread rather than from the bridge thread.
        new Thread(() -> {
            LaunchManager.getInstance().prepareNetwork();
            Socket socket = new Socket();
            try {
                // With a 5000 ms connect timeout, an unreachable host reports an error after about
                // five seconds, while a refused port usually fails sooner.
                socket.connect(new InetSocketAddress(host, port), 5000);
                Logger.info("HARDWARE", "check " + host + ":" + port + " is connected");
                callback.invoke(CALLBACK_CODE_SUCCESS, "");
            } catch (IOException e) {
                Logger.error("HARDWARE", "check " + host + ":" + port + " not connected, exception " + e.getMessage());
                callback.invoke(CALLBACK_CODE_ERROR, "");
            }
            // The socket is closed after the callback in both outcomes. A failure to close is only
            // printed and does not change the reported result.
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @ReactMethod
    public void getRouterDeviceInfo(final Callback callback) {
        if (callback == null) {
            return;
        }

        // Errors forward the task's own code and message unchanged, so JS can receive codes other
        // than 0 and 1.
        RouterDeviceInfoTask task = new RouterDeviceInfoTask();
        task.execute(new RouterDeviceInfoListener() {
            @Override
            public void onError(int errorCode, String message) {
                callback.invoke(errorCode, message);
            }

            @Override
            public void onResult(RouterDeviceInfo result) {
                // The success payload is the device info serialized by its own toJson.
                callback.invoke(CALLBACK_CODE_SUCCESS, result.toJson());
            }
        });
    }

    @ReactMethod
    public void getASUSRouterDeviceInfo(final Callback callback) {
        if (callback == null) {
            return;
        }

        // Same pattern as getRouterDeviceInfo, but with the vendor-specific task and its result
        // type.
        AsusDeviceInfoTask task = new AsusDeviceInfoTask();
        task.execute(new AsusDeviceInfoListener() {
            @Override
            public void onResult(@NonNull AsusDeviceInfo result) {
                callback.invoke(CALLBACK_CODE_SUCCESS, result.toJson());
            }

            @Override
            public void onError(int errorCode, String message) {
                callback.invoke(errorCode, message);
            }
        });
    }

    @ReactMethod
    public void getClientInfo(final Callback callback) {
        if (callback == null) {
            return;
        }

        // The fields are filled from the app, device and build helpers, then serialized once. The
        // optional parts below are added only when present.
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.appVersion = DeviceInfo.getAppVersion();
        clientInfo.deviceId = DeviceInfo.getDeviceId();
        clientInfo.model = Build.MODEL;
        clientInfo.brand = Build.BRAND;
        clientInfo.systemVersion = DeviceInfo.getSystemVersion();
        // The MITM attempt log is copied only when it is non-null; otherwise the field keeps
        // whatever default ClientInfo gives it.
        String mitmAttemptLog = MitmDetector.getAttemptLog();
        if (mitmAttemptLog != null) {
            clientInfo.mitmAttemptLog = mitmAttemptLog;
        }
        UserInfo2 user = UserSessionManager.getInstance().getUser();
        // Without a logged-in session, neither the user object nor the account extras are added to
        // the payload.
        if (user != null) {
            clientInfo.user = user;
            clientInfo.extra.update(AccountUtils.getExtraInfo());
        }
        // Everything here is read synchronously, so the answer comes before this method returns.
        callback.invoke(CALLBACK_CODE_SUCCESS, clientInfo.toJson());
    }

    @ReactMethod
    public void getRouterFirmwareBuildNo(String username, String password, final Callback callback) {
        if (callback == null) {
            return;
        }

        // Pauses the calling thread for one second before the SSH client starts. An interrupt only
        // prints the stack trace, and the fetch goes ahead anyway.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The client runs the build-number command with the given credentials and reports through
        // one of the two callback methods.
        SshClient client = new SshClient();
        client.fetchBuildNumber(username, password, new CommandCallback() {
            @Override
            public void onError(@NonNull SshClient client, int code, SshCommand command, @NonNull String msg, List<String> logs) {
                callback.invoke(code, msg);
            }

            @Override
            public void onSuccess(@NonNull SshClient client, List<String> logs) {
                // Every log line is checked and the loop never breaks, so when several lines carry
                // the prefix, the last one wins.
                String buildNo = null;
                if (logs != null) {
                    for (String line : logs) {
                        if (line.startsWith(SshClient.buildNoPrefix)) {
                            // replace removes every occurrence of the prefix and trim strips the
                            // surrounding spaces. For example, the prefix followed by " 42 "
                            // yields "42".
                            buildNo = line.replace(SshClient.buildNoPrefix, "").trim();
                        }
                    }
                }
                if (buildNo != null) {
                    FirmwareBuildResult data = new FirmwareBuildResult();
                    data.buildNo = buildNo;
                    callback.invoke(CALLBACK_CODE_SUCCESS, data.toJson());
                } else {
                    // 600 tells JS that the command succeeded but printed no line with the
                    // build-number prefix.
                    callback.invoke(600, "");
                }
            }
        });
    }

    /**
     * The call returns without invoking anything when username is empty or callback is null. The
     * retry count restarts at 0 for each new login.
     */
    @ReactMethod
    public void sshLogin(String username, String password, int port, final Callback callback) {
        if (!TextUtils.isEmpty(username) && callback != null) {
            // Resetting here gives a fresh login its full set of retries, even after an earlier
            // chain used them up.
            sshLoginTimes = 0;
            sshLoginThread(username, password, port, callback);
        }
    }

    private void sshLoginThread(final String username, final String password, final int port, final Callback callback) {
        // Each attempt, retries included, runs on a new thread that first waits two seconds, so
        // the bridge thread is never held.
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.info("HARDWARE", "Start ssh login retries" + sshLoginTimes);
            // Incremented before connecting, so the first attempt's error handler sees 1. Traced:
            // attempts 1 to 3 end with counts 1, 2 and 3 and retry on code 200; attempt 4 ends
            // with 4 and reports. With the waits, the final answer comes at least eight seconds
            // after the call.
            sshLoginTimes++;
            SshClient client = new SshClient();
            client.verifyLogin(username, password, port, new CommandCallback() {
                @Override
                public void onSuccess(@NonNull SshClient client, List<String> logs) {
                    Logger.info("HARDWARE", "ssh login successful");
                    callback.invoke(CALLBACK_CODE_SUCCESS, "");
                }

                @Override
                public void onError(@NonNull SshClient client, int code, SshCommand command, @NonNull String msg, List<String> logs) {
                    Logger.error("HARDWARE", "sshLogin onError msg " + msg + " code " + code);
                    // Error code 200 is retried, up to four attempts in total
                    if (code == 200 && sshLoginTimes <= 3) {
                        // The same callback is passed down, so only the last attempt's outcome
                        // reaches JS.
                        sshLoginThread(username, password, port, callback);
                    } else {
                        // Any code other than 200 is reported at once without a retry, as is a 200
                        // once the count passes 3.
                        callback.invoke(code, msg);
                    }
                }
            });
        });
        thread.start();
    }

    @ReactMethod
    public void installPlug(String username, String password, int port, String installerUrl, String vendor, String model, final Callback callback) {
        // username, password and installerUrl must be non-empty and a callback must exist.
        // Otherwise only a log line is written, and no callback runs.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(installerUrl) || callback == null) {
            // The log shows whether the password is empty, not its text.
            Logger.error("HARDWARE", "installPlug() failed, username: " + username + ", password empty: " + TextUtils.isEmpty(password) + ", url: " + installerUrl);
            return;
        }

        // Resetting here gives each install request a full set of retries.
        installPlugTimes = 0;
        Logger.info("HARDWARE", "Start installPlug thread");
        installPlugThread(username, password, port, installerUrl, vendor, model, callback);
    }

    private void installPlugThread(final String username, final String password, final int port, final String installerUrl, final String vendor, final String model, final Callback callback) {
        // As in sshLoginThread, each attempt runs on a new thread after a two-second wait, and the
        // counter rule allows four attempts in total.
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Logger.info("HARDWARE", "Start installing plugin: vendor(" + vendor + ") os(" + model + ") automatic retries " + installPlugTimes);
            // Incremented before connecting, so the first attempt's error handler sees 1, and a
            // retry on code 200 happens only while the count is 3 or less.
            installPlugTimes++;
            SshClient client = new SshClient();
            client.installRouter(username, password, port, installerUrl, vendor, model, new CommandCallback() {
                @Override
                public void onSuccess(@NonNull SshClient client, List<String> logs) {
                    // The serial starts empty and is taken from the first log line that contains
                    // "sn="; the loop breaks there.
                    String sn = "";
                    if (logs != null) {
                        for (String line : logs) {
                            if (line.contains("sn=")) {
                                // Takes the text after the first "sn=". The limit of 2 keeps any
                                // later separators in the value, so "id=7 sn=AB=C" gives "AB=C",
                                // and a line ending in "sn=" gives "".
                                sn = line.split("sn=", 2)[1];
                                break;
                            }
                        }
                    }
                    // An empty serial, whether no line matched or the match was empty, falls back
                    // to the phone's Wi-Fi MAC address.
                    if (TextUtils.isEmpty(sn)) {
                        sn = NetworkInfo2.getWifiMac(GUApplication.getInstance().getApplicationContext());
                    }
                    InstallResult data = new InstallResult();
                    data.sn = sn;
                    Logger.info("HARDWARE", "installRouter onCommandFinish " + data.toJson());
                    // The serial goes to JS inside a JSON object built by InstallResult.toJson.
                    callback.invoke(CALLBACK_CODE_SUCCESS, data.toJson());
                }

                @Override
                public void onError(@NonNull SshClient client, int code, SshCommand command, @NonNull String msg, List<String> logs) {
                    Logger.error("HARDWARE", "installRouter onError msg " + msg + " code " + code);
                    // Error code 200 is retried, up to four attempts in total
                    if (code == 200 && installPlugTimes <= 3) {
                        installPlugThread(username, password, port, installerUrl, vendor, model, callback);
                    } else {
                        // A final failure forwards the SSH client's code and message unchanged.
                        callback.invoke(code, msg);
                    }
                }
            });
        });
        thread.start();
    }

    @ReactMethod
    public void sshExecute(ReadableMap configMap, String script, final Callback callback) {
        // A null callback ends the call silently, while a null config or an empty script is
        // reported through the callback.
        if (callback == null) {
            return;
        }
        if (configMap == null || TextUtils.isEmpty(script)) {
            callback.invoke(CALLBACK_CODE_ERROR, "config and command must not be empty");
            return;
        }
        // The connection settings are read from the JS map by SshConfig.fromMap.
        SshConfig config = SshConfig.fromMap(configMap);
        SshExecutor executor = new SshExecutor();
        // The executor's response code and message become the callback's two arguments as they
        // are.
        executor.execute(config, script, response -> callback.invoke(response.getCode(), response.getMessage()));
    }

    @ReactMethod
    public void useCodeScanner(int type, final Callback callback) {
        AppLog.logError("call useCodeScanner native function");
        // Only type 0 opens the scanner. Any other type logs a warning and leaves the callback
        // uninvoked.
        if (type == 0) {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                callback.invoke(CALLBACK_CODE_ERROR, "");
                return;
            }
            // The scanner activity receives the callback, so the scan result is reported from
            // there, not from this method.
            QrcodeScanActivity.Companion.start(activity, callback);
        } else {
            Logger.warn("RN", "not support qr scan type:" + type);
        }
    }

    @ReactMethod
    public void goHome(final Callback callback) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }
        // The activity work is posted to the UI thread, so goHome returns before the callback
        // fires; the answer then comes from the UI thread.
        activity.runOnUiThread(() -> {
            // RouterReactActivity is checked first and goes back home. MainActivity only refreshes
            // its fragment, and any other activity type gets an error.
            if (activity instanceof RouterReactActivity) {
                RouterReactActivity reactActivity = (RouterReactActivity) activity;
                reactActivity.backToHome();
                callback.invoke(CALLBACK_CODE_SUCCESS, "");
                return;
            }
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.refreshFragment();
                callback.invoke(CALLBACK_CODE_SUCCESS, "");
            } else {
                callback.invoke(CALLBACK_CODE_ERROR, "");
            }
        });
    }

    @ReactMethod
    public void goBack(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Finishes whichever activity is current at the moment of the call, then reports
            // success straight away.
            activity.finish();
            callback.invoke(CALLBACK_CODE_SUCCESS, "");
        } else {
            callback.invoke(CALLBACK_CODE_ERROR, "");
        }
    }

    /**
     * The event is posted only while GUApplication.reactNativeLoaded is false. The flag is not set here.
     * The callback reports SUCCESS on every call, including repeats.
     */
    @ReactMethod
    public void reactNativeLoaded(final Callback callback) {
        if (callback == null) {
            return;
        }

        if (!GUApplication.reactNativeLoaded) {
            Logger.info("RN", "react native loaded complete");
            EventBus.getDefault().post(new ReactNativeLoadedEvent());
        } else {
            Logger.warn("RN", "reactNativeLoaded() has been called");
        }
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void topBarTheme(int theme, final Callback callback) {
        // Subscribers of TopBarThemeEvent apply the theme. Success is reported whether or not any
        // subscriber handled the event.
        EventBus.getDefault().post(new TopBarThemeEvent(theme));
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAPIHostSync(){
        // Blocking synchronous methods run on the JS thread and return their value directly, so JS
        // gets this string without a callback. The host comes from the current ApiUrls
        // environment, and the second field is empty.
        ApiHost apiHost = new ApiHost(ApiUrls.INSTANCE.getEnv().getApiHost(), "");
        // A new JsonCodec is created for each call to serialize the host object.
        return new JsonCodec().toJson(apiHost);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSentryParametersSync() {
        // The environment and release come from the error logger's current config and are
        // serialized, together with the fixed endpoint string, for the JS error reporter.
        ErrorLogger.Config config = ErrorLogger.config;
        SentryParams sentry = new SentryParams("https://SENTRY_PUBLIC_KEY@sentry.example/19", config.getEnvironment(), config.getRelease());
        return new JsonCodec().toJson(sentry);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public Boolean openMarketRatingSync(String vipSource, Boolean needShowMarketRating) {
        // Returns false when no activity is attached. Otherwise it asks MarketRatingHelper to open
        // the store page and returns true, without checking whether the page opened.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return false;
        } else {
            MarketRatingHelper.INSTANCE.openMarket(activity);
            return true;
        }
    }

    @ReactMethod
    public void canUseTrial(final Callback callback) {
        UserInfo2 user = UserSessionManager.getInstance().getUser();

        // The trial is only offered to users without an active subscription
        if (user != null && user.subscription != null && user.subscription.isActive()) {
            // A user with an active subscription is refused. In every other case, including when
            // nobody is logged in, the cached trial flag decides.
            callback.invoke(CALLBACK_CODE_ERROR, "");
        } else if (ProfileCache.INSTANCE.isTrialEnabled()) {
            callback.invoke(CALLBACK_CODE_SUCCESS, "");
        } else {
            callback.invoke(CALLBACK_CODE_ERROR, "");
        }
    }

    @ReactMethod
    public void isWifiHotspot(final Callback callback) {
        callback.invoke(CALLBACK_CODE_ERROR, "");
    }

    @ReactMethod
    public void login(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // The login UI is requested only when nobody is logged in and the current activity is a
        // FragmentActivity. Every other case answers at once in the else branch, with a null user
        // when logged out on a plain Activity.
        UserInfo2 user = UserSessionManager.getInstance().getUser();
        if (user == null && activity instanceof FragmentActivity) {
            // Guards against invoking the callback more than once
            final boolean[] invoked = {true};
            UserSessionManager.getInstance().requireUser((FragmentActivity) activity, new LoginCallback() {
                @Override
                public void onFailure(String error) {
                    if (invoked[0]) {
                        invoked[0] = false;
                        // The failure text is shown as a toast, and JS receives only the error
                        // code with an empty message.
                        ToastHelper.showMessage(error);
                        callback.invoke(CALLBACK_CODE_ERROR, "");
                    }
                }

                @Override
                public void onSuccess(UserInfo2 userInfo) {
                    if (invoked[0]) {
                        invoked[0] = false;
                        LoginResult data = new LoginResult();
                        data.user = userInfo;
                        // The newly logged-in user is wrapped in LoginResult and serialized, the
                        // same shape the else branch returns.
                        callback.invoke(CALLBACK_CODE_SUCCESS, new JsonCodec().toJson(data));
                    }
                }
            });
        } else {
            LoginResult data = new LoginResult();
            data.user = user;
            // Answers at once with the cached session user, and no login screen is shown.
            callback.invoke(CALLBACK_CODE_SUCCESS, new JsonCodec().toJson(data));
        }
    }

    @ReactMethod
    public void getUserInfo(final Callback callback) {
        if (callback == null) {
            return;
        }

        UserInfo2 user = UserSessionManager.getInstance().getUser();
        if (user != null) {
            // Serialized from the cached session with no network request; refreshUserInfo is the
            // way to fetch current data.
            callback.invoke(CALLBACK_CODE_SUCCESS, user.toJson());
        } else {
            callback.invoke(CALLBACK_CODE_ERROR, "");
        }
    }

    @ReactMethod
    public void refreshUserInfo(final Callback callback) {
        // The request is added to the shared app-wide queue, and one of the listener methods below
        // answers the callback.
        RequestQueue queue = RequestQueue.getInstance(GUApplication.getInstance());
        UserInfoRequest request = new UserInfoRequest(new ResponseListener<UserInfoResponse>() {
            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                // Only the "login required" status clears the cached login. Other failures and
                // network errors leave the session as it is.
                if ("login required".equals(errorResponse.status)) {
                    UserSessionManager.getInstance().updateLoginState(null);
                }
                Logger.error("BASE", "Failed to refresh user information:" + errorResponse.message);
                callback.invoke(CALLBACK_CODE_ERROR, "");
            }

            @Override
            public void onSuccess(@NonNull UserInfoResponse userInfoResponse) {
                // The session state is updated before JS is told, so a getUserInfo call made after
                // this callback sees the new data.
                UserSessionManager.getInstance().updateLoginState(userInfoResponse.getUserInfo());
                Logger.info("BASE", "Refresh user information succeeded");
                callback.invoke(CALLBACK_CODE_SUCCESS, "");
            }

            @Override
            public void onError(@NonNull VolleyError volleyError) {
                Logger.error("BASE", "Failed to refresh user information, net error:" + volleyError.getMessage());
                callback.invoke(CALLBACK_CODE_ERROR, "");
            }
        });
        queue.add(request);
    }

    @ReactMethod
    public void networkControl(boolean enable, final Callback callback) {
        if (enable) {
            LaunchManager.getInstance().enableNetworkControl();
        } else {
            LaunchManager.getInstance().disableNetworkControl();
        }
        // Success is reported right after LaunchManager is told, whatever that call does
        // internally.
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void openScheme(String scheme, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR,"");
            return;
        }

        try {
            // Any string that Uri.parse accepts is tried. When no app handles it, startActivity
            // throws and the catch reports an error.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            activity.startActivity(intent);
            callback.invoke(CALLBACK_CODE_SUCCESS,"");
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(CALLBACK_CODE_ERROR,"");
        }
    }

    @ReactMethod
    public void openAppSystemSettingPage(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // A failure to open the details page is swallowed, and success is still reported below.
        try {
            Intent intent = new Intent();
            // NEW_TASK makes the system details screen start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" URI names this app, so the screen shows this app's own details.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void openHotpointPage(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // Up to three settings screens are tried in order. The first one that starts answers
        // success and returns.
        String brand = Build.BRAND;
        if (brand != null) {
            String low = brand.toLowerCase();
            // For two brand names the wireless settings screen is tried first. Lower-casing makes
            // the comparison ignore the case of Build.BRAND.
            if (low.equals("huawei") || low.equals("honor")) {
                try {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setAction(Intent.ACTION_MAIN);
                    ComponentName componentName = new ComponentName("com.android.settings",
                            "com.android.settings.Settings$WirelessSettingsActivity");
                    intent.setComponent(componentName);
                    activity.startActivity(intent);

                    callback.invoke(CALLBACK_CODE_SUCCESS, "");
                    return;
                } catch (Exception ignored) {
                }
            }
        }

        // Reached when the brand is different or the wireless screen failed to start. Next comes
        // the generic tethering screen.
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName("com.android.settings",
                    "com.android.settings.TetherSettings");
            intent.setComponent(componentName);
            activity.startActivity(intent);

            callback.invoke(CALLBACK_CODE_SUCCESS, "");
            return;
        } catch (Exception e) {
            // ignore
        }

        // Only this last candidate reports an error when it fails.
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_MAIN);
            ComponentName componentName = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$TetherSettingsActivity");
            intent.setComponent(componentName);
            activity.startActivity(intent);

            callback.invoke(CALLBACK_CODE_SUCCESS, "");
        } catch (Exception e) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
        }
    }

    @ReactMethod
    public void openGeoAuthStatusSettingPage(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // PermissionHelper opens the location settings, and success is reported without knowing
        // whether the screen opened.
        PermissionHelper.openLocationSettings(activity);
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void share(String shareUrl, final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void isHotspotOpen(final Callback callback) {
        callback.invoke(CALLBACK_CODE_ERROR, "");
    }

    @ReactMethod
    public void openWifiSettingPage(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // The system Wi-Fi settings screen is opened through its standard action.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void openSystemBatterySetting(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }
        // The helper's boolean return decides the code, so JS learns whether a battery settings
        // screen could be opened.
        if (BatterySettingsHelper.open(activity)) {
            callback.invoke(CALLBACK_CODE_SUCCESS, "");
        } else {
            callback.invoke(CALLBACK_CODE_ERROR, "");
        }
    }

    @ReactMethod
    public void openNativePage(String page, String paramsStr, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        Class<?> clazz;
        try {
            // page must be a fully qualified class name present in the app. An unknown name
            // reports an error before any Intent is built.
            clazz = Class.forName(page);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // Malformed JSON leaves params null, so the page still opens, just with no extras.
        JSONObject params = null;
        try {
            // An empty paramsStr skips parsing entirely, which has the same effect as no params.
            if (!TextUtils.isEmpty(paramsStr)) {
                params = new JSONObject(paramsStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(activity, clazz);
        int defaultIndex = 0;
        if (params != null) {
            try {
                // Every key is copied into the Intent as a string extra through toString. For
                // example, {"index": 2, "tab": "x"} gives extras index="2" and tab="x".
                for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = params.get(key);
                    if ("index".equals(key)) {
                        // The "index" key is also parsed as an int, so the example above sets
                        // defaultIndex to 2.
                        defaultIndex = Integer.parseInt(value.toString());
                    }
                    intent.putExtra(key, value.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only two class names start a screen. MainActivity is opened through startWithPage with
        // the parsed index and does not use the built Intent. RouterReactActivity is started for a
        // result with request code 0. Any other existing class starts nothing but still gets
        // success.
        if (page.equals("com.melviza.router.activity.MainActivity")) {
            MainActivity.startWithPage(activity, defaultIndex);
        } else if (page.equals("com.melviza.router.activity.RouterReactActivity")) {
            activity.startActivityForResult(intent, 0);
        }

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void toast(String message, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // The text is shown on the current activity, and success follows immediately.
        ToastHelper.showText(activity, message);
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    /**
     * httpMethod must be one of the eight upper-case method names, and the comparison is case
     * sensitive, so "get" is rejected with "method error". path and httpMethod must be non-empty,
     * but ip is passed through unchecked.
     */
    @ReactMethod
    public void boxHostRequest(String ip, String path, String httpMethod, String headerParams, String data, final Callback callback) {
        // A null callback is allowed throughout this method: every invoke below checks for it
        // first.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(httpMethod)) {
            if (callback != null) {
                callback.invoke(CALLBACK_CODE_ERROR, "params error");
            }
            return;
        }

        // This initial value is overwritten by every branch that continues. Only the branch chosen
        // by httpMethod decides the method.
        int method = Request.Method.PATCH;
        if (httpMethod.equals("GET")) {
            method = Request.Method.GET;
        } else if (httpMethod.equals("POST")) {
            method = Request.Method.POST;
        } else if (httpMethod.equals("PUT")) {
            method = Request.Method.PUT;
        } else if (httpMethod.equals("DELETE")) {
            method = Request.Method.DELETE;
        } else if (httpMethod.equals("HEAD")) {
            method = Request.Method.HEAD;
        } else if (httpMethod.equals("OPTIONS")) {
            method = Request.Method.OPTIONS;
        } else if (httpMethod.equals("TRACE")) {
            method = Request.Method.TRACE;
        } else if (httpMethod.equals("PATCH")) {
            method = Request.Method.PATCH;
        } else {
            if (callback != null) {
                callback.invoke(CALLBACK_CODE_ERROR, "method error");
            }
            return;
        }

        // Headers stay null when headerParams is empty. Otherwise they come from parseHeaders, so
        // "A=1&B=2" gives two headers.
        HttpHeader[] headers = null;
        if (!TextUtils.isEmpty(headerParams)) {
            headers = parseHeaders(headerParams);
        }

        // BoxHostRequest receives the ip, the chosen method, the path, the headers and the raw
        // data string as passed.
        BoxHostRequest request = new BoxHostRequest(ip, method, path, headers, data, new BoxResponseListener<BoxResponse>() {
            @Override
            public void onSuccess(@NonNull BoxResponse response) {
                Logger.info("HARDWARE", "rn box request success " + response.body);
                // A delivered response still counts as an error when isSuccess is false. The body
                // is passed back in both cases.
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.invoke(CALLBACK_CODE_SUCCESS, response.body);
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(CALLBACK_CODE_ERROR, response.body);
                    }
                }
            }

            @Override
            public void onError(@NonNull VolleyError volleyError) {
                Logger.error("HARDWARE", path + " onError " + volleyError.getMessage());
                // Transport failures report Volley's exception message, which can be null.
                if (callback != null) {
                    callback.invoke(CALLBACK_CODE_ERROR, volleyError.getMessage());
                }
            }
        });

        RequestQueue queue = RequestQueue.getInstance(GUApplication.getInstance());
        queue.add(request);
    }

    /**
     * A successful box login is followed by boxHostRequest with the same path and method. An empty
     * sn skips the serial match. A mismatch returns code 2 with "sn error". Without an activity,
     * nothing is invoked.
     */
    @ReactMethod
    public void boxHostRequestNeedLogin(String ip, String path, String method, String headerParams, String data, String sn, final Callback callback) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(method)) {
            if (callback != null) {
                callback.invoke(CALLBACK_CODE_ERROR, "params error");
            }
            return;
        }

        Activity activity = getCurrentActivity();
        if (activity != null) {
            // The fully qualified callbacks.LoginCallback is needed because the short name
            // LoginCallback is already imported from another package.
            BoxFirmwareUtils.loginBox(activity, ip, new callbacks.LoginCallback() {
                @Override
                public void onSuccess(@NonNull String rootId) {
                    if (!TextUtils.isEmpty(sn) && !rootId.equals(sn)) {
                        callback.invoke(2, "sn error");
                        return;
                    }

                    // Delegates to boxHostRequest after login, so the same method check and header
                    // parsing apply. An unsupported method name is only rejected after the login
                    // round trip.
                    boxHostRequest(ip, path, method, headerParams, data, callback);
                }

                @Override
                public void onError(int code, @NonNull String message) {
                    // Login errors forward the helper's code and message, after logging the path
                    // that was requested.
                    Logger.error("HARDWARE", "Box login, " + path + " onError " + message);
                    callback.invoke(code, message);
                }
            });
        }
    }

    @ReactMethod
    public void getNetworkInfo(final Callback callback) {
        if (callback == null) {
            return;
        }

        Activity activity = getCurrentActivity();
        // The Wi-Fi id, name and MAC are read through the application context, and the network
        // state comes from LaunchManager.
        NetworkInfoData info = new NetworkInfoData();
        info.wifiId = NetworkInfo2.getWifiId(GUApplication.getInstance().getApplicationContext());
        info.wifiName = NetworkInfo2.getWifiName(GUApplication.getInstance().getApplicationContext());
        info.wifiMac = NetworkInfo2.getWifiMac(GUApplication.getInstance().getApplicationContext());
        info.networkState = LaunchManager.getInstance().getNetworkState();
        // A missing name together with a known id triggers a box lookup. Without an activity the
        // lookup is skipped, and the partial info is returned below.
        if (TextUtils.isEmpty(info.wifiName) && !TextUtils.isEmpty(info.wifiId)) {
            if (activity != null) {
                // The empty string is passed as the lookup's second argument, and the result
                // arrives asynchronously through the callback.
                BoxFirmwareUtils.fetchBoxInfo(activity, "",
                        new BoxInfoCallback() {
                            @Override
                            public void onResult(String ssid, String routerId) {
                                // routerId takes precedence over ssid. When both are empty, the
                                // name becomes "unknown".
                                if (!TextUtils.isEmpty(routerId)) {
                                    info.wifiName = routerId;
                                } else {
                                    info.wifiName = TextUtils.isEmpty(ssid) ? "unknown" : ssid;
                                }
                                Logger.info("NETWORK", "Internet Information:" + info.toJson());
                                callback.invoke(CALLBACK_CODE_SUCCESS, info.toJson());
                            }

                            @Override
                            public void onError(int code, @NonNull String error) {
                                // A failed lookup still answers success, with a placeholder name
                                // and the error kept only in the log.
                                info.wifiName = "Your Wi-Fi";
                                Logger.error("NETWORK", "Internet Information:" + info.toJson() + " code:" + code + ", error:" + error);
                                callback.invoke(CALLBACK_CODE_SUCCESS, info.toJson());
                            }
                        });
                // Returning here keeps the invoke at the end from answering a second time.
                return;
            }
        }

        // Reached when a name is present, when the id is empty, or when no activity is attached.
        callback.invoke(CALLBACK_CODE_SUCCESS, info.toJson());
    }

    @ReactMethod
    public void setFeedbackGame(ReadableMap game, final Callback callback) {
        // The JS map is turned into a plain HashMap that the event carries.
        HashMap map = game.toHashMap();
        AppLog.logError("feedback content: " + map);
        FeedbackGameEvent event = new FeedbackGameEvent(map);
        // postSticky keeps the latest event in EventBus, so subscribers that register later still
        // receive it. Because it is posted before the callback check, a null callback does not
        // prevent the event.
        EventBus.getDefault().postSticky(event);
        if (callback == null) {
            AppLog.logWarning("set feedback game params error");
            return;
        }

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void isAndroidBarShowed(final Callback callback) {
        if (NavigationBarUtils.isShowing()) {
            // The payload is built by hand as JSON text, so a height of 48 gives " {"height":48}",
            // leading space included.
            String data = " {\"height\":" + NavigationBarUtils.getHeight() + "}";
            callback.invoke(CALLBACK_CODE_SUCCESS, data);
        } else {
            callback.invoke(CALLBACK_CODE_ERROR, "");
        }
    }

    @ReactMethod
    public void getBarIndex(final Callback callback) {
        // The current bar index itself is the callback's first argument, not a status code.
        callback.invoke(BarState.index, "");
    }

    @ReactMethod
    public void nativeBar(int barState, final Callback callback) {
        // While the index is 0, every state is posted. While the index is not 0, only non-zero
        // states are posted. Traced: index 1 with state 0 posts nothing, index 1 with state 3
        // posts true, and index 0 with state 0 posts false.
        if (BarState.index == 0 || barState != 0) {
            // The event carries only whether barState is non-zero, not the number itself.
            NativeBarEvent event = new NativeBarEvent(barState != 0);
            EventBus.getDefault().post(event);
        }

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void boost(String ssid, int type, String bssid, final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void getReachableBoxList(final Callback callback) {
        if (callback == null) {
            return;
        }

        // Same task pattern as the device info calls: task errors pass through, and a result is
        // serialized with toJson.
        ReachableBoxTask task = new ReachableBoxTask();
        task.execute(new ReachableBoxListener() {
            @Override
            public void onError(int errorCode, String message) {
                callback.invoke(errorCode, message);
            }

            @Override
            public void onResult(ReachableBoxList result) {
                callback.invoke(CALLBACK_CODE_SUCCESS, result.toJson());
            }
        });
    }

    @ReactMethod
    public void unBindingSuccess(String ssid, final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void getHotspotBoostDetail(final Callback callback) {
        callback.invoke(CALLBACK_CODE_ERROR, "no boost rules");
    }

    @ReactMethod
    public void switchConnected(final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void clearSwitchConnectedStatus(final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void getVPNStatus(final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void getSsdpBoxInfo(String searchTarget, final Callback callback) {
        if (callback == null) {
            return;
        }

        SsdpSearchTask task = new SsdpSearchTask(searchTarget);
        task.execute(new SsdpSearchListener() {
            @Override
            public void onError(int errorCode, String message) {
                callback.invoke(errorCode, message);
            }

            @Override
            public void onResult(List<SsdpBoxInfo> result) {
                // Only the first discovered box is returned. A null or empty list is reported as
                // an error with an empty message.
                if (result != null && result.size() > 0) {
                    SsdpBoxInfo data = result.get(0);
                    callback.invoke(CALLBACK_CODE_SUCCESS, new JsonCodec().toJson(data));
                } else {
                    callback.invoke(CALLBACK_CODE_ERROR, "");
                }
            }
        });
    }

    @ReactMethod
    public void getSsdpBoxInfoList(final Callback callback) {
        if (callback == null) {
            return;
        }

        SsdpSearchTask task = new SsdpSearchTask();
        task.execute(new SsdpSearchListener() {
            @Override
            public void onError(int errorCode, String message) {
                callback.invoke(errorCode, message);
            }

            @Override
            public void onResult(List<SsdpBoxInfo> result) {
                // The whole list is wrapped and reported as success, even when it is empty.
                SsdpBoxInfoList data = new SsdpBoxInfoList();
                data.boxes = result;
                callback.invoke(CALLBACK_CODE_SUCCESS, data.toJson());
            }
        });
    }

    @ReactMethod
    public void getKeyValue(String key, String type, final Callback callback) {
        // An activity is required, even though the values come from AccountUtils.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // A missing key answers success with null, so JS receives null rather than a type's
        // default value.
        if (!AccountUtils.contains(key)) {
            callback.invoke(CALLBACK_CODE_SUCCESS, null);
            return;
        }

        // The type string picks both the typed getter and the JS value type. An unknown type
        // reports an error.
        switch (type) {
            case "STRING": {
                String value = AccountUtils.getString(key);
                callback.invoke(CALLBACK_CODE_SUCCESS, value);
                break;
            }
            case "INT": {
                int value = AccountUtils.getInt(key);
                callback.invoke(CALLBACK_CODE_SUCCESS, value);
                break;
            }
            case "BOOL": {
                boolean value = AccountUtils.getBoolean(key);
                callback.invoke(CALLBACK_CODE_SUCCESS, value);
                break;
            }
            case "LONG": {
                long value = AccountUtils.getLong(key);
                callback.invoke(CALLBACK_CODE_SUCCESS, value);
                break;
            }
            case "FLOAT": {
                float value = AccountUtils.getFloat(key);
                callback.invoke(CALLBACK_CODE_SUCCESS, value);
                break;
            }
            default:
                callback.invoke(CALLBACK_CODE_ERROR, "");
        }

    }

    @ReactMethod
    public void setKeyValue(String key, String value, String type, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // Values arrive as strings and are parsed per type. For example, "INT" with "42" stores
        // 42, and "BOOL" with "yes" stores false, since only "true" in any case parses as true. An
        // unknown type stores nothing but still reports success.
        switch (type) {
            case "STRING":
                AccountUtils.putString(key, value);
                break;

            case "INT":
                AccountUtils.putInt(key, Integer.parseInt(value));
                break;

            case "BOOL":
                AccountUtils.putBoolean(key, Boolean.parseBoolean(value));
                break;

            case "LONG":
                AccountUtils.putLong(key, Long.parseLong(value));
                break;

            case "FLOAT":
                AccountUtils.putFloat(key, Float.parseFloat(value));
                break;
        }

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void autoFeedback(String ssid, String game, String feedback, final Callback callback) {
        Context context = AppContextProvider.getAppContext();
        Preferences preference = new Preferences(context);
        // The values saved under last_acc and last_game are sent along with the report; each is
        // null when absent.
        String lastAcc = preference.getString("last_acc", null);
        String lastGame = preference.getString("last_game", null);

        // The report is sent with the game, the ssid and the feedback text, and its boolean
        // outcome arrives in the lambda.
        FeedbackHelper.reportRnError(context, game, lastAcc, lastGame, ssid, feedback, (Boolean result) -> {
            // A false result reports 2 rather than CALLBACK_CODE_ERROR, and a true result reports
            // 0.
            int status = 2;
            if (result) {
                status = CALLBACK_CODE_SUCCESS;
            }
            callback.invoke(status, "");
            return null;
        });
    }

    @ReactMethod
    public void openWebView(String url, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // The callback is stored in a static field for WebViewActivity to answer, so this method
        // never invokes it when an activity exists. A second call replaces the stored callback.
        WebViewActivity.callback = callback;
        WebViewActivity.start(activity, "", url);
    }

    @ReactMethod
    public void goBinding(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("binding", true);
        // Result code 2 with binding=true goes to whatever started this activity, and then this
        // activity finishes.
        activity.setResult(2, intent);
        activity.finish();

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void bindingSuccess(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("binding", true);
        // Produces exactly the same result and extra as goBinding, so the starting screen cannot
        // tell the two calls apart.
        activity.setResult(2, intent);
        activity.finish();

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void stopBoost(final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void toolBoost(String app, final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void stopToolBoost(final Callback callback) {
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void openWikiPage(String qid, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        // With no question id, the main QA page opens only when the network is available, and
        // otherwise a toast is shown. A given id opens its detail page without a network check.
        // Success is reported in all three cases.
        if (TextUtils.isEmpty(qid)) {
            if (NetworkChecker.isAvailable(activity)) {
                WebViewActivity.start(activity, getCurrentActivity().getString(R.string.wiki), ApiUrls.SupportUrls.getQaUrl());
            } else {
                ToastHelper.showRes(activity, R.string.network_error);
            }
        } else {
            // The detail URL is built from qid by ApiUrls.SupportUrls, and the page opens with an
            // empty title.
            String url = ApiUrls.SupportUrls.getQaDetailPageUrl(qid);
            WebViewActivity.start(activity, "", url);
        }

        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void feedbackList(final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        HelpCenterActivity.start(activity);
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void feedback(String title, String message, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            // An empty or null title defaults to "ErrorCode" before the help center opens.
            title = "ErrorCode";
        }

        FeedbackHelper.INSTANCE.openHelpCenter(activity, title, message);
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void submitFeedback(String debug, String real, final Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "activity null");
            return;
        }

        // The account name and the stored last_acc and last_game values are sent along with the
        // debug text.
        String accountName = NetworkUtils.getAccountName();
        Preferences preference = new Preferences(activity);
        String lastAcc = preference.getString("last_acc", null);
        String lastGame = preference.getString("last_game", null);

        // The post is started and success is reported at once, without waiting for the post's
        // outcome.
        FeedbackHelper.postLackOfGame(activity, debug, lastAcc, lastGame, accountName);
        callback.invoke(CALLBACK_CODE_SUCCESS, "");
    }

    @ReactMethod
    public void checkFirmwareUpdate(final String sn, final String boxIp, boolean force, final Callback callback) {
        // Pending box requests in BoxFirmwareUtils are cancelled before a new check starts.
        BoxFirmwareUtils.cancelBoxRequests();

        Activity activity = getCurrentActivity();
        // force always fetches fresh data. Otherwise the cached BoxFirmwareUtils.latestFirmware is
        // used when it exists.
        if (force) {
            // The time range stored in AccountUtils is passed into the version check.
            long timeRange = AccountUtils.getTimeRange();
            FirmwareCheckCallback listener = new FirmwareCheckCallback() {
                // SUCCESS means there is nothing to update: no firmware entry for this sn, no
                // update entry, the router is not updatable, or the check failed. ERROR means an
                // update dialog was shown. Without an activity no callback is invoked.
                @Override
                public void onSuccess(FirmwareCheckResponse result) {
                    // The response is cached first, so a later non-forced call can skip the fetch.
                    BoxFirmwareUtils.latestFirmware = result;
                    FirmwareUpdate firmwareUpdate = result.getFirmwareUpdate(sn);
                    RouterFirmware routerFirmware = result.getRouterFirmware(sn);
                    if (routerFirmware == null || firmwareUpdate == null || !routerFirmware.needUpdate) {
                        callback.invoke(CALLBACK_CODE_SUCCESS, "");
                        return;
                    }
                    // A router below minSupportVersion takes the required branch. For example,
                    // version 100 with a minimum of 120 lands here, while 130 with a minimum of
                    // 120 and needUpdate set takes the general branch. On this forced path both
                    // branches show the same dialog.
                    if (routerFirmware.getFirmwareVersionCode() < firmwareUpdate.minSupportVersion) {
                        Logger.warn("HARDWARE", "RN needs to be updated, minSupportVersion" + firmwareUpdate.minSupportVersion + "current version" + routerFirmware.getFirmwareVersionCode());
                        if (activity != null) {
                            activity.runOnUiThread(() -> showUpgradeDialog(sn, boxIp, result));
                        } else {
                            return;
                        }
                    } else {
                        Logger.info("HARDWARE", "RN general update, target version" + firmwareUpdate.versionCode + "current version" + routerFirmware.getFirmwareVersionCode());
                        if (activity != null) {
                            activity.runOnUiThread(() -> showUpgradeDialog(sn, boxIp, result));
                        } else {
                            return;
                        }
                    }

                    // Reached only after a dialog has been posted to the UI thread, so this invoke
                    // can run before the dialog appears.
                    callback.invoke(CALLBACK_CODE_ERROR, "");
                }

                @Override
                public void onFailure(String message) {
                    callback.invoke(CALLBACK_CODE_SUCCESS, "");
                }

                private void showUpgradeDialog(String sn, String boxIp, FirmwareCheckResponse info) {
                    // getCurrentActivity is read again when the posted task runs, so the dialog
                    // attaches to whatever activity is current at that time.
                    BoxFirmwareUtils.checkFirmwareUpdate(getCurrentActivity(), sn, boxIp, info, true);
                }
            };
            BoxFirmwareUtils.checkFirmwareVersion(activity, sn, boxIp, timeRange, listener);
        } else {
            // Read once at the start. A null cache falls through to a network check that uses the
            // same listener.
            FirmwareCheckResponse firmwareInfo = BoxFirmwareUtils.latestFirmware;
            FirmwareCheckCallback listener = new FirmwareCheckCallback() {
                @Override
                public void onSuccess(FirmwareCheckResponse result) {
                    // The result is cached here as well, so a network answer fills the cache for
                    // later calls.
                    BoxFirmwareUtils.latestFirmware = result;
                    FirmwareUpdate firmwareUpdate = result.getFirmwareUpdate(sn);
                    RouterFirmware routerFirmware = result.getRouterFirmware(sn);
                    if (routerFirmware == null || firmwareUpdate == null || !routerFirmware.needUpdate) {
                        callback.invoke(CALLBACK_CODE_SUCCESS, "");
                        return;
                    }
                    // The same minSupportVersion comparison as on the forced path, but here the
                    // two branches answer differently.
                    if (routerFirmware.getFirmwareVersionCode() < firmwareUpdate.minSupportVersion) {
                        Logger.warn("HARDWARE", "RN needs to be updated, minSupportVersion" + firmwareUpdate.minSupportVersion + "current version" + routerFirmware.getFirmwareVersionCode());
                        if (activity != null) {
                            // A required update with an activity shows a dialog every time and
                            // answers with an error.
                            activity.runOnUiThread(() -> showRequiredUpdate(sn, boxIp, result));
                            callback.invoke(CALLBACK_CODE_ERROR, "");
                        }
                    } else {
                        Logger.info("HARDWARE", "RN general update, target version" + firmwareUpdate.versionCode + "current version" + routerFirmware.getFirmwareVersionCode());
                        // Without an activity, neither update branch invokes the callback.
                        if (activity != null) {
                            // The general update dialog is only shown once
                            if (!BoxFirmwareUtils.upgradeFlag) {
                                BoxFirmwareUtils.upgradeFlag = true;
                                activity.runOnUiThread(() -> showGeneralUpdate(sn, boxIp, result));
                            }
                            // A general update answers success whether or not the dialog was shown
                            // on this call.
                            callback.invoke(CALLBACK_CODE_SUCCESS, "");
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failed check answers success, the same as when there is no update.
                    callback.invoke(CALLBACK_CODE_SUCCESS, "");
                }

                private void showRequiredUpdate(String sn, String boxIp, FirmwareCheckResponse info) {
                    // Both helpers on this path make the same call as the forced path's dialog
                    // helper.
                    BoxFirmwareUtils.checkFirmwareUpdate(getCurrentActivity(), sn, boxIp, info, true);
                }

                private void showGeneralUpdate(String sn, String boxIp, FirmwareCheckResponse info) {
                    BoxFirmwareUtils.checkFirmwareUpdate(getCurrentActivity(), sn, boxIp, info, true);
                }
            };
            if (firmwareInfo != null) {
                // A cached response is replayed synchronously on the calling thread and writes
                // itself back into the cache.
                listener.onSuccess(firmwareInfo);
            } else {
                // The fetch uses a fresh time range from AccountUtils, the same source as the
                // forced path.
                BoxFirmwareUtils.checkFirmwareVersion(activity, sn, boxIp, AccountUtils.getTimeRange(), listener);
            }
        }
    }

    @ReactMethod
    public void checkSubscriptionDiscount(String vipSource, final Callback callback) {
        if (callback == null) {
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(CALLBACK_CODE_ERROR, "activity is null");
            return;
        }

        // The current region flag from RegionDetector is passed along. Success means the discount
        // dialog was shown, and any error text is forwarded.
        DiscountPayment.INSTANCE.checkSubscriptionDiscount(activity, vipSource, RegionDetector.isRussia(), new DiscountPayment.DiscountListener() {
            @Override
            public void onDialogShown() {
                callback.invoke(CALLBACK_CODE_SUCCESS, "");
            }

            @Override
            public void onError(@NonNull String error) {
                callback.invoke(CALLBACK_CODE_ERROR, error);
            }
        });
    }

    // Parses "key=value&key2=value2" into headers; keys without a value get an empty one
    private HttpHeader[] parseHeaders(String headerParams) {
        // Builds the headers in input order. Pairs that produce no key are dropped.
        List<HttpHeader> list = new ArrayList<>();
        // Splitting uses a character class for '&'. An empty pair, as in "a=1&&b=2", becomes an
        // empty string that the check below skips.
        String[] pairs = headerParams.split("[&]");
        for (String pair : pairs) {
            // Only the first two parts are kept, so "k=v=w" gives k with v. "k=" splits to just
            // "k" because trailing empty parts are dropped, so it gets an empty value. "=v" gives
            // a header with an empty name.
            String[] kv = pair.split("[=]");
            if (kv.length > 1) {
                list.add(new HttpHeader(kv[0], kv[1]));
            } else if (!TextUtils.isEmpty(kv[0])) {
                // A bare key such as "flag" becomes a header with an empty value.
                list.add(new HttpHeader(kv[0], ""));
            }
        }
        // An input made only of separators, such as "&&", yields an empty array rather than null.
        return list.toArray(new HttpHeader[0]);
    }

    @ReactMethod
    public void nativeRequest(String url, String httpMethod, String headerParams, String data, final Callback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(httpMethod)) {
            if (callback != null) {
                // Parameter errors pass false instead of a numeric code, so JS sees a boolean
                // first argument on this path.
                callback.invoke(false, "params error");
            }
            return;
        }

        // The initial value is replaced by every branch that continues, so only the matched method
        // name is used.
        int method = Request.Method.TRACE;
        if (httpMethod.equals("GET")) {
            method = Request.Method.GET;
        } else if (httpMethod.equals("POST")) {
            method = Request.Method.POST;
        } else if (httpMethod.equals("PUT")) {
            method = Request.Method.PUT;
        } else if (httpMethod.equals("DELETE")) {
            method = Request.Method.DELETE;
        } else if (httpMethod.equals("HEAD")) {
            method = Request.Method.HEAD;
        } else if (httpMethod.equals("OPTIONS")) {
            method = Request.Method.OPTIONS;
        } else if (httpMethod.equals("TRACE")) {
            method = Request.Method.TRACE;
        } else if (httpMethod.equals("PATCH")) {
            method = Request.Method.PATCH;
        } else {
            callback.invoke(false, "method error");
            return;
        }

        HttpHeader[] headers = null;
        if (!TextUtils.isEmpty(headerParams)) {
            headers = parseHeaders(headerParams);
        }

        // An empty body is turned into null before the request is built.
        if (TextUtils.isEmpty(data)) {
            data = null;
        }

        // NativeRequest reports through three methods: parsed success data, a server failure with
        // its message, or a Volley transport error.
        NativeRequest request = new NativeRequest(method, url, headers, data, new ResponseListener<StringResponse>() {
            @Override
            public void onSuccess(@NonNull StringResponse response) {
                if (callback != null) {
                    callback.invoke(CALLBACK_CODE_SUCCESS, response.data);
                }
            }

            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                // A server-side failure reports the message from the ErrorResponse.
                if (callback != null) {
                    callback.invoke(CALLBACK_CODE_ERROR, error.message);
                }
            }

            @Override
            public void onError(@NonNull VolleyError volleyError) {
                if (callback != null) {
                    callback.invoke(CALLBACK_CODE_ERROR, volleyError.getMessage());
                }
            }
        });
        RequestQueue queue = RequestQueue.getInstance(GUApplication.getInstance());
        queue.add(request);
    }

    @ReactMethod
    public void nativeRequestUrl(String url, String httpMethod, String headerParams, String data, ReadableMap params, final Callback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(httpMethod)) {
            if (callback != null) {
                callback.invoke(false, "params error");
            }
            return;
        }

        // As in boxHostRequest, this starting value is overwritten by every branch that goes on to
        // build a request.
        int method = Request.Method.PATCH;
        if (httpMethod.equals("GET")) {
            method = Request.Method.GET;
        } else if (httpMethod.equals("POST")) {
            method = Request.Method.POST;
        } else if (httpMethod.equals("PUT")) {
            method = Request.Method.PUT;
        } else if (httpMethod.equals("DELETE")) {
            method = Request.Method.DELETE;
        } else if (httpMethod.equals("HEAD")) {
            method = Request.Method.HEAD;
        } else if (httpMethod.equals("OPTIONS")) {
            method = Request.Method.OPTIONS;
        } else if (httpMethod.equals("TRACE")) {
            method = Request.Method.TRACE;
        } else if (httpMethod.equals("PATCH")) {
            method = Request.Method.PATCH;
        } else {
            callback.invoke(false, "method error");
            return;
        }

        HttpHeader[] headers = null;
        if (!TextUtils.isEmpty(headerParams)) {
            headers = parseHeaders(headerParams);
        }

        if (TextUtils.isEmpty(data)) {
            data = null;
        }

        // The optional JS map becomes a HashMap for UrlRequest, and null stays null.
        HashMap mapParams = null;
        if (params != null) {
            mapParams = params.toHashMap();
        }

        // UrlRequest answers through a two-method callback: the raw response string goes to JS on
        // success, and Volley's message goes on error.
        UrlRequest request = new UrlRequest(method, url, headers, data, mapParams, new BridgeCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.invoke(CALLBACK_CODE_SUCCESS, data);
                }
            }

            @Override
            public void onError(@NonNull VolleyError volleyError) {
                if (callback != null) {
                    callback.invoke(CALLBACK_CODE_ERROR, volleyError.getMessage());
                }
            }
        });

        RequestQueue queue = RequestQueue.getInstance(GUApplication.getInstance());
        queue.add(request);
    }
}
