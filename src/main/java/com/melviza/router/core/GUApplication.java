/*
 * Application object that starts the process-wide services and hosts React Native. onCreate first
 * stores the singleton and installs lifecycle callbacks that track activities and foreground
 * state. It then sets up AppsFlyer and calls initSdks only when AccountUtils allows; otherwise
 * ensureInitialized runs it later. initSdks runs in a fixed order: the security core (stopping if
 * it fails), the download SDK, native libraries, the HTTP stack with DNS overrides and request
 * logging, Sentry, the crash handler, the image loader, push and tracking, and last the React
 * context listener, before it sets appReady and canEnterMain. The React host loads a JS bundle
 * stored on the device when one exists.
 */
package com.melviza.router.core;

import app.urls.ApiUrls;
import app.urls.AppLog;

import J4.DownloadSdk;

import R4.DownloadConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.melviza.router.R;
import com.melviza.router.activity.DebugActivity;
import com.melviza.router.reactnative.GearUpReactPackage;
import com.melviza.router.utils.GrayscaleUtils;
import com.melviza.router.utils.LaunchManager;
import com.melviza.router.utils.PushManager;
import com.melviza.router.utils.NotificationChannels;
import com.melviza.router.utils.AccountUtils;
import com.melviza.router.utils.ErrorLogger;
import com.melviza.router.utils.DeviceInfo;
import com.melviza.router.utils.ActivityTracker;
import com.melviza.router.utils.UserDataCleaner;
import com.melviza.router.utils.BuildConfigHelper;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.cookies.CookieManagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.sensorsdata.analytics.RNSensorsAnalyticsPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.BV.LinearGradient.LinearGradientPackage;
import com.reactnativepagerview.PagerViewPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;
import com.zoontek.rnlocalize.RNLocalizePackage;
import com.mkuczera.RNReactNativeHapticFeedbackPackage;
import com.tradle.react.UdpSocketsModule;
import com.mrousavy.camera.react.CameraPackage;

import x5.NetworkClient;
import B5.RequestParams;
import A5.NetworkCallback;
import u5.RequestQueue;
import u5.RequestQueueCallbacks;
import C5.DefaultRequestHandler;
import y5.InterceptorFactory;
import w4.SecurityInitializer;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.model.HostEntry;
import api.AccountInfo;

import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.react.RNSentryPackage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m2.BaseApplication;

import p4.JsBundleConfig;
import device.DeviceInfoProvider;

import v4.ConsoleLog;

import v5.StringUtils;

import okhttp3.OkHttpClient;

import c4.Logger;

/**
 * Implements ReactApplication so React Native finds its host through getReactNativeHost.
 */
public class GUApplication extends BaseApplication implements ReactApplication {
    /**
     * Set in onCreate right after super.onCreate; getInstance returns null and getAppContext
     * throws if called before that.
     */
    @SuppressLint("StaticFieldLeak")
    private static GUApplication instance;
    /**
     * Set by initCore when the security setup throws; nothing in this class clears it, so later
     * initSdks calls also return early.
     */
    public static boolean initFailed;
    /**
     * Set only at the end of a complete initSdks run, so a run that returned early leaves it
     * false.
     */
    public static boolean appReady;
    /** Set once the splash may hand over to the main screen. */
    public static boolean canEnterMain;
    /** Set when the JS side reports that the React Native bundle has loaded. */
    public static boolean reactNativeLoaded;
    /**
     * Derived by the lifecycle callbacks from the count of started activities.
     */
    private boolean inForeground;
    private Activity currentActivity;
    /**
     * Null until the React instance reports its context through reactListener, which initSdks
     * registers as one of its last steps.
     */
    private ReactContext reactContext;

    /**
     * Captures the React context once it is initialized, so native code can reach it through
     * getReactContext.
     */
    private final ReactInstanceEventListener reactListener = new ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext context) {
            reactContext = context;
        }
    };
    private final ReactNativeHost reactNativeHost =
            new DefaultReactNativeHost(this) {
                @Override
                protected String getJSBundleFile() {
                    // Prefers a bundle stored on the device at JsBundleConfig.bundlePath; without
                    // one, the default resolution of the React Native host applies.
                    if (DeviceInfoProvider.getInstance().hasLocalBundle(GUApplication.getInstance().getApplicationContext())) {
                        String localAssetPath = JsBundleConfig.bundlePath;
                        AppLog.logError("get RN local js bundle file:" + localAssetPath);
                        return localAssetPath;
                    }
                    return super.getJSBundleFile();
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    // Developer support, such as the dev menu and loading from the packager, is on
                    // for every non-release build.
                    return !BuildConfigHelper.isRelease();
                }

                // Runs on the old React Native architecture with the Hermes engine.
                @Override
                protected boolean isNewArchEnabled() {
                    return false;
                }

                @Override
                protected Boolean isHermesEnabled() {
                    return true;
                }

                @Override
                public List<ReactPackage> getPackages() {

                    // Each package exposes its native modules and views to JavaScript; a library's
                    // JS side cannot find its native part if its package is dropped from this
                    // list.
                    return Arrays.<ReactPackage>asList(
                            new GearUpReactPackage()
                            , new MainReactPackage()
                            , new RNCWebViewPackage()
                            , new CookieManagerPackage()
                            , new I5.d_2()
                            , new RNFetchBlobPackage()
                            , new U2.d_2()
                            , new FastImageViewPackage()
                            , new LottiePackage()
                            , new ReanimatedPackage()
                            , new LinearGradientPackage()
                            , new T5.e_2()
                            , new RNReactNativeHapticFeedbackPackage()
                            , new AsyncStoragePackage()
                            , new PagerViewPackage()
                            , new SafeAreaContextPackage()
                            , new RNScreensPackage()
                            , new RNSentryPackage()

                            , new b6.b_2()
                            , new RNLocalizePackage()
                            , new RNSensorsAnalyticsPackage()
                            , new UdpSocketsModule()
                            , new CameraPackage()
                    );
                }

                @Override
                public String getJSMainModuleName() {
                    // Entry module name that the packager serves when developer support is on.
                    return "index";
                }
            };

    public static GUApplication getInstance() {
        return instance;
    }

    private void initAppsFlyer() {
        // Debug logging for the attribution SDK is enabled only outside release builds.
        if (!BuildConfigHelper.isRelease()) {
            // Enable AppsFlyer debug logging
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        }, this);
    }


    private void setupCrashHandler() {
        // The previous default handler is captured before being replaced, so each crash is first
        // logged with its full stack trace and then passed on, keeping the platform's normal crash
        // behaviour.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter stringWriter = new StringWriter();
            // Printing into a StringWriter turns the stack trace, causes included, into one string
            // for the crash log.
            throwable.printStackTrace(new PrintWriter(stringWriter));
            Logger.getInstance().logCrash(stringWriter.toString());

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    private void initHttp() {
        // Builds a host-to-IP map: the current environment's API host is pinned to its server IP,
        // then each host entry from the stored account info adds a domain with one IP. An entry
        // for the same API host replaces the environment's IP, because put overwrites.
        Map<String, List<String>> dns = new HashMap<>();
        List<String> ips = new ArrayList<>();
        ips.add(ApiUrls.INSTANCE.getEnv().getServerIp());
        dns.put(ApiUrls.INSTANCE.getEnv().getApiHost(), ips);
        AccountInfo accountInfo = AccountUtils.getAccountInfo();
        if (accountInfo != null && accountInfo.hostEntries != null && !accountInfo.hostEntries.isEmpty()) {
            for (HostEntry entry : accountInfo.hostEntries) {
                dns.put(entry.domain, Collections.singletonList(entry.ip));
            }
        }

        // Hands the server URL chosen through DebugActivity and the DNS map to the network client;
        // its log, warn and info callbacks are forwarded to the app's loggers.
        NetworkClient.execute(new RequestParams(12 * 1000, null, DebugActivity.getServerUrl(), dns, null), null, new NetworkCallback() {
            @Override
            public void onLog(@NonNull String tag, @NonNull String msg) {
                AppLog.logInfo(tag + ">> " + msg);
            }

            @Override
            public void onWarn(@NonNull String tag, @NonNull String msg) {
                Logger.warn(tag, msg);
            }

            @Override
            public void onInfo(@NonNull String tag, @NonNull String msg) {
                Logger.info(tag, msg);
            }
        });
        initRequestQueue();
        // From here on, React Native's network module builds its OkHttp clients through
        // createOkHttpClient.
        OkHttpClientProvider.setOkHttpClientFactory(this::createOkHttpClient);
    }

    private OkHttpClient createOkHttpClient() {
        // Starts from React Native's own builder, keeping its settings, and adds the app
        // interceptor plus a 5 second connect timeout.
        return OkHttpClientProvider.createClientBuilder(getApplicationContext())
                .addInterceptor(InterceptorFactory.instance.create())
                .connectTimeout(5L, TimeUnit.SECONDS)
                .build();
    }

    private boolean initCore() {
        try {
            // Any exception here marks start-up as failed, and the returned value decides whether
            // initSdks continues.
            SecurityInitializer.init(this, "router");
        } catch (Exception e) {
            e.printStackTrace();
            initFailed = true;
        }
        return !initFailed;
    }

    private void initRequestQueue() {
        RequestQueue.getInstance(this).setRequestHandler(DefaultRequestHandler::new);
        RequestQueue.getInstance(this).addListener(new RequestQueueCallbacks.Listener() {
            @Override
            public void onWaitTooLong(String url, long waitTime) {
                // Only waits over 1000 ms are logged: a 1500 ms wait logs a warning, while an 800
                // ms wait stays quiet.
                if (waitTime > 1000) {
                    Logger.warn("NETWORK", String.format(Locale.ENGLISH, "Request (%s) took %dms to wait", url, waitTime));
                }
            }

            @Override
            public void onResult(String url, boolean success, long runTime) {
                // Results for the router API URL are not logged at all, whether they succeed or
                // fail.
                if (url.equals(ApiUrls.getRouterApiUrl())) {
                    return;
                }

                if (success) {
                    Logger.info("NETWORK", String.format(Locale.ENGLISH, "Request successful (%dms): %s", runTime, url));
                } else {
                    Logger.error("NETWORK", String.format(Locale.ENGLISH, "Request exception (%dms): %s", runTime, url));
                }
            }

            @Override
            public boolean shouldIgnore(String url, String tag) {
                // Returning false excludes no request by URL or tag.
                return false;
            }
        });
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public void initSdks() {
        // Stops before any other step if the security core failed, leaving appReady and
        // canEnterMain unset.
        if (!initCore()) {
            return;
        }
        UserDataCleaner.clearIfNeeded(this);
        NotificationChannels.createChannels(this);
        DownloadSdk.getInstance()
                .setInterceptor((taskId, url, fileName, position) -> 1)
                .setConfig(new DownloadConfig.Builder()
                        .setNotification(new NotificationCompat.Builder(this, "download")
                                .setSmallIcon(R.drawable.ic_notify_small)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText("Download/Update Guarantee Service").build())
                        .build());
        try {
            // A runtime failure to start the download manager is printed and ignored, and start-up
            // goes on.
            DownloadSdk.getManager().start();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            // Loads React Native's native libraries with the merged-library mapping, which the
            // React host needs before it creates its instance; a failure is only printed.
            SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        initHttp();

        // Taken here, so the logged duration covers only the steps from this point on, not the
        // security, download, native-library or HTTP setup above.
        long start = System.currentTimeMillis();
        // One log line with the app build, the device's brand, model and ROM, and its device
        // identifiers, written once for each run that gets this far.
        String boosterTip = "GearUP Router(3.13.8/318)\n"
                + " Brand：" + Build.BRAND + " Manufacturer：" + Build.MANUFACTURER
                + " Model：" + Build.MODEL + " Product：" + Build.PRODUCT + " Rom：" + Build.DISPLAY
                + " Channel：googleplay ANDROID_ID：" + DeviceInfo.getAndroidId() + " DeviceId ：" + DeviceInfo.getDeviceId();
        Logger.info("BASE", boosterTip);

        // Sentry error reporting starts unless the account setting disables error logs.
        if (!AccountUtils.isErrorLogDisabled()) {
            ErrorLogger.SentryHelper.initialize(this);
        }

        LaunchManager.getInstance().init(this);

        // StringUtils messages go to the console only in non-release builds, but always to the
        // warning log under the NETWORK tag.
        StringUtils.setLogListener(msg -> {
            if (!BuildConfigHelper.isRelease()) {
                ConsoleLog.debug(msg);
            }
            Logger.warn("NETWORK", msg);
        });

        // Crash handling
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The default handler is process-wide, so installing it from this short-lived
                // thread still covers every thread once the thread has run.
                setupCrashHandler();
            }
        }.start();
        // Image loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(600, true, true, false))
                .showImageOnLoading(R.drawable.img_avatar_big)
                .showImageForEmptyUri(R.drawable.img_avatar_big)
                .showImageOnFail(R.drawable.img_avatar_big)
                .build();

        // Newest requests are served first, and the disk cache sits in the app cache directory
        // with no size limit. The memory cache takes 13 percent of the available memory. Every
        // image shows the big avatar drawable while loading, for an empty URI and on failure, and
        // fades in over 600 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(getApplicationContext(), true)))
                .memoryCacheSizePercentage(13)
                .defaultDisplayImageOptions(options)
                .build();
        // Must run before any ImageLoader use; onLowMemory checks isInited because this step is
        // skipped when initSdks stops early or has not run yet.
        ImageLoader.getInstance().init(config);

        PushManager.init(getApplicationContext());
        ActivityTracker.getInstance().start(getApplicationContext());
        // Registers reactListener on the host's instance manager, which is created on first
        // access, so getReactContext becomes non-null once the context is ready.
        addReactListener();
        // Both flags are set only here, after every step above, so they mean that a complete run
        // finished.
        appReady = true;
        canEnterMain = true;
        AppLog.logError("GUApplication.onCreate() spend " + (System.currentTimeMillis() - start) + "ms");
    }

    /** Runs initSdks if it has not run to its end yet, as when the privacy terms came later. */
    public void ensureInitialized() {
        // Checks appReady, which only a complete initSdks run sets, so calling this after such a
        // run does nothing.
        if (!appReady) {
            initSdks();
        }
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public ReactContext getReactContext() {
        return reactContext;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void onCreate() {
        // Sentry's start metrics bracket the whole onCreate, with this call before super.onCreate
        // and onApplicationPostCreate at the very end.
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        // Stored before the callbacks and initSdks below, which reach the application through
        // getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onActivityStarted and onActivityStopped: going from 0 to 1
            // marks foreground and back to 0 marks background. Opening a second screen goes from 1
            // to 2 and back with no switch logged.
            private int activityCount = 0;

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                Logger.info("UI", activity.getLocalClassName() + " start up");

                // Every created activity joins the tracker; grayscale is applied at creation when
                // the account setting enables it.
                ActivityTracker.getInstance().add(activity);
                if (AccountUtils.isGrayscaleEnabled()) {
                    GrayscaleUtils.applyToActivity(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Logger.info("UI", activity.getLocalClassName() + " closed");
                ActivityTracker.getInstance().remove(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                currentActivity = activity;
                activityCount++;

                if (activityCount == 1) {
                    inForeground = true;
                    Logger.info("UI", "App switch to foreground");
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityCount--;

                if (activityCount == 0) {
                    inForeground = false;
                    Logger.info("UI", "App switch to background");
                }
            }
        });
        // AppsFlyer starts on every launch, before the check that decides whether the other SDKs
        // start now or wait for ensureInitialized.
        initAppsFlyer();
        if (AccountUtils.shouldInitSdk()) {
            initSdks();
        }
        AppStartMetrics.onApplicationPostCreate(this);
    }


    @Override
    public void onLowMemory() {
        // The tracker is cleared and, if the image loader was set up, its memory cache is emptied;
        // the disk cache stays.
        ActivityTracker.getInstance().clear();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().getMemoryCache().clear();
        }
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Releases push and stops the activity tracker, both of which initSdks started.
        PushManager.release(getApplicationContext());
        ActivityTracker.getInstance().stop(getApplicationContext());
        super.onTerminate();
    }

    public void addReactListener() {
        reactNativeHost.getReactInstanceManager().addReactInstanceEventListener(reactListener);
    }


    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 14, receivers registered for non-system broadcasts need an exported or
        // not-exported flag, or registration throws. Not exported: system broadcasts and the
        // app's own still arrive, other apps' do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

}
