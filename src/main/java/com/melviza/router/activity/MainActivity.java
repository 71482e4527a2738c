/*
 * Hosts a LaunchFragment and forwards intents, device bind results, session events and back
 * presses to it. On launch the screen waits for privacy consent, then starts tracking and a
 * device-info update check whose answer commits the fragment. A commit that would happen after
 * state is saved is queued and replayed in onResume. LaunchFragment's static launchPage is shared
 * state: createIntentWithPage sets it, the back-press exit resets it to 0, and the resume and
 * theme code read it. Permission requests under React Native's PermissionAwareActivity contract go
 * through one stored listener.
 */
package com.melviza.router.activity;

import app.discount.DiscountPayment;
import fragment.LaunchFragment;
import com.melviza.router.R;

import dialog.PrivacyDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.melviza.router.core.GUActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;
import com.melviza.router.utils.ActivityTracker;
import com.melviza.router.utils.AppInitializer;
import com.melviza.router.utils.AppUpdateHelper;
import com.melviza.router.utils.DeviceInfo;
import com.melviza.router.utils.EventTracker;
import com.melviza.router.utils.RegionDetector;
import com.melviza.router.utils.UserSessionManager;

import log.Logger;
import toast.ToastUtils;
import device.DeviceInfoListener;
import device.DeviceInfoProvider;
import util.DeviceUtils;
import event.ReactNativeLoadedEvent;
import event.SessionEvent;
import event.TopBarThemeEvent;
import event.UserChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主界面，处理设备绑定结果以及页面切换。
 */
public class MainActivity extends GUActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Created lazily by commitMainFragment; the forwarding methods check it for null because
     * events and results can arrive before the update check has committed it.
     */
    private LaunchFragment mainFragment;
    private Toast exitToast;
    /**
     * Fragment commits deferred because state was already saved; onResume runs and clears them.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Stays -1 until the first back press reaches the exit logic.
     */
    private long lastBackPressTime = -1;
    /**
     * Set by onRestoreInstanceState and reset by handleResumeState once it has been handled.
     */
    private boolean fragmentRestored = false;
    /**
     * Holds only the listener from the latest requestPermissions call, replacing any earlier one.
     */
    private PermissionListener permissionListener = null;

    public static void noop() {}

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * The page goes into LaunchFragment's static field, not the intent; the flags clear the
     * existing task so the screen starts in a fresh one.
     */
    public static Intent createIntentWithPage(Context context, int page) {
        Intent intent = new Intent(context, MainActivity.class);
        LaunchFragment.launchPage = page;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private void registerStateListener() {
        // Both a result and a message commit the fragment, so the main UI appears whether or not
        // the check succeeds; progress is ignored and only onResult records the RN version.
        DeviceInfoProvider.getInstance().checkForUpdate(this, new DeviceInfoListener() {
            @Override
            public void onResult(int result) {
                EventTracker.setRnVersion(DeviceInfoProvider.getInstance().getRnVersion(MainActivity.this));
                commitMainFragment();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onMessage(String message) {
                commitMainFragment();
            }
        });
    }

    private void showMainFragment() {
        // Initialization runs before the replace, so the application is set up before the fragment
        // attaches under the main tag.
        GUApplication.getInstance().ensureInitialized();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mainFragment, "main")
                .commit();
    }

    private void commitMainFragment() {
        // Reuses one fragment instance across calls. Committing after state is saved throws, so in
        // that case the task waits in pendingTasks until onResume.
        if (mainFragment == null) {
            mainFragment = new LaunchFragment();
        }
        Runnable task = this::showMainFragment;
        // 状态已保存时延迟到 onResume 再提交
        if (getSupportFragmentManager().isStateSaved()) {
            pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    public static void startWithPage(Context context, int page) {
        context.startActivity(createIntentWithPage(context, page));
    }


    /**
     * 将当前Intent交给主Fragment处理。
     */
    public void handleIntent() {
        // Called once React Native has loaded, so the fragment receives the current intent;
        // skipped while the screen is finishing.
        if (!isFinishing()) {
            if (mainFragment != null) {
                mainFragment.setIntent(getIntent());
            }
        }
    }

    public void setFragmentFlag(boolean pagerLoaded) {
        if (mainFragment != null) {
            mainFragment.setRootPage(pagerLoaded);
        }
    }

    public void refreshFragment() {
        if (mainFragment != null) {
            mainFragment.refreshUi();
        }
    }

    public void initAppTracking() {
        // When application init failed, the screen shows a toast and closes without starting
        // anything.
        if (GUApplication.initFailed) {
            ToastUtils.showToast(R.string.invalid_app);
            finish();
            return;
        }

        // Order: version check, AppsFlyer with the device id as customer id, the update check that
        // leads to the fragment commit, then AppInitializer.
        AppUpdateHelper.checkVersion(this, null);
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.getDeviceId());
        AppsFlyerLib.getInstance().start(this, "YOUR_APPSFLYER_DEV_KEY", new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.debug("OTHERS", "Appsflyer result sent successfully");
            }

            @Override
            public void onError(int code, @NonNull String message) {
                Logger.error("OTHERS", "Appsflyer start failed, code:" + code + ", message:" + message);
            }
        });

        registerStateListener();
        AppInitializer.init(this);
    }

    /**
     * 恢复界面时处理折扣弹窗、刷新用户资料以及顶栏主题。
     */
    public void handleResumeState() {
        if (!GUApplication.initFailed) {
            //处理会员界面退出
            if (SubscriptionActivity.fromSubscription) {
                // Cleared before the discount check, so leaving the subscription screen triggers
                // the membership_exit check once; both listener callbacks do nothing.
                SubscriptionActivity.fromSubscription = false;
                DiscountPayment.INSTANCE.checkSubscriptionDiscount(this,
                        "membership_exit",
                        RegionDetector.isRussia(),
                        new DiscountPayment.DiscountListener() {
                    @Override
                    public void onDialogShown() {}

                    @Override
                    public void onError(@NonNull String error) {}
                });
            }
            if (fragmentRestored) {
                fragmentRestored = false;
                // The fragment is notified only if it is attached; otherwise the restore is
                // dropped because the flag is already reset.
                if (mainFragment != null && mainFragment.isAdded()) {
                    mainFragment.onRestored();
                }
            }

            // User info is fetched again on every resume until the fragment exists and reports
            // ready.
            if (mainFragment == null || !mainFragment.isReady()) {
                UserSessionManager.getInstance().fetchUserInfo(true, null);
            }

            // Page 0 restores the top bar to theme 0 through onTopBarThemeEvent.
            if (LaunchFragment.launchPage == 0) {
                EventBus.getDefault().post(new TopBarThemeEvent(0));
            }
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the superclass restores no saved fragments, so a fragment only
        // appears through commitMainFragment.
        super.onCreate(null);
        // Locks orientation to the one the screen starts in, forcing portrait when portrait_only
        // is set.
        if (getResources().getBoolean(R.bool.portrait_only) || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 热启动.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        getWindow().setBackgroundDrawableResource(R.color.white);
        // Content is laid out under the transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);

        // Without privacy consent only the dialog is shown; tracking, the update check and the
        // fragment commit wait until initAppTracking is called.
        if (!AccountUtils.isPrivacyAccepted()) {
            new PrivacyDialog(this).show();
            return;
        }
        initAppTracking();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReactNativeLoaded(ReactNativeLoadedEvent event) {
        // The flag is set before the intent is handed on.
        GUApplication.reactNativeLoaded = true;
        handleIntent();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fragmentRestored = true;
        GUApplication.getInstance().ensureInitialized();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 执行延迟任务
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();

        if (!AccountUtils.isPrivacyAccepted()) {
            return;
        }

        handleResumeState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mainFragment != null) {
            mainFragment.setIntent(intent);
        }
    }

    public void handleDeviceBound(String sn) {
        if (mainFragment != null) {
            mainFragment.onDeviceBound(sn);
        }
    }

    @Override
    public void onBackPressed() {
        if (mainFragment != null && mainFragment.isAdded()) {
            // An attached fragment that is not blocking back handles the press itself, and the
            // exit logic is skipped.
            if (!mainFragment.isBackBlocked()) {
                mainFragment.handleBackPress();
                return;
            }
        }

        long currentTime = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms: a press at 10000 then 11500 is 1500 apart and
        // exits, while 12500 is 2500 apart and only starts a new window with the toast.
        if (lastBackPressTime != -1 && (currentTime - lastBackPressTime) <= 2000) {
            if (exitToast != null) {
                exitToast.cancel();
            }
            // The page is reset to 0 before leaving.
            LaunchFragment.launchPage = 0;
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            if (exitToast != null) {
                // The previous toast is cancelled first so toasts do not stack.
                exitToast.cancel();
            }
            exitToast = ToastUtils.makeToast(getActivity(), R.string.click_again_to_exit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 carries the bind outcome in extras. Unbinding with a non-empty SN takes
        // priority over binding, which takes priority over goHome.
        if (resultCode == 2) {
            String sn = data.getStringExtra("SN");
            boolean intentUnbinding = data.getBooleanExtra("unbinding", false);
            boolean intentBinding = data.getBooleanExtra("binding", false);
            boolean goHome = data.getBooleanExtra("goHome", false);

            if (intentUnbinding && !TextUtils.isEmpty(sn)) {
                handleDeviceBound(sn);
            } else if (intentBinding) {
                handleBindingResult();
            } else if (goHome) {
                refreshFragment();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopBarThemeEvent(TopBarThemeEvent event) {
        // Page 1 keeps its own status bar style, so theme events are ignored there.
        if (LaunchFragment.launchPage == 1) {
            return;
        }

        if (DeviceUtils.supportsLightStatusBar()) {
            // Theme 0 switches to dark status bar icons for a light bar; any other theme clears
            // the light flag.
            if (event.theme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        if (DeviceUtils.needsStatusBarFix()) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sticky, so the latest UserChangedEvent is delivered as soon as this subscriber registers,
     * even if it was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginStateChangedEvent(UserChangedEvent event) {
        if (mainFragment != null) {
            mainFragment.onLoginStateChanged();
        }
    }

    /**
     * Triggered by the SessionEvent that LoginActivity posts after a successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFirmwareUpgradeEvent(SessionEvent event) {
        if (mainFragment != null) {
            mainFragment.onFirmwareUpgrade();
        }
    }

    public void handleBindingResult() {
        if(mainFragment!=null){
            mainFragment.refreshUi();
            mainFragment.onResumeReady();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().release();
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode,
                                   PermissionListener listener) {
        // The listener is kept so onRequestPermissionsResult can pass the outcome back to the
        // caller.
        permissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes straight to the default handling, bypassing the fragment check and the double-press
        // exit.
        super.onBackPressed();
    }

    @Override
    public int checkSelfPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(this, permission);
    }

    @Override
    public int checkPermission(@NonNull String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
