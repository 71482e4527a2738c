/*
 * Base for the app's screens. From onCreate to onDestroy each screen is registered on the default
 * EventBus and handles firmware, global-message and user-changed events on the main thread. A
 * firmware event opens the upgrade prompt once the downloaded file is found. A message shows a
 * toast only on a resumed screen. A user change restarts a subscription countdown that all screens
 * share through a static field. Teardown unregisters the screen, dismisses the loading dialog and
 * drops the screen from the activity tracker.
 */
package com.melviza.router.core;

import discount.LoadingDialog;

import event.FirmwareUpdateEvent;
import event.GlobalMessageEvent;
import event.UserChangedEvent;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.melviza.router.utils.AccountUtils;
import com.melviza.router.utils.ActivityTracker;
import com.melviza.router.utils.BoxFirmwareUtils;
import com.melviza.router.utils.PermissionHelper;
import com.melviza.router.utils.UserSessionManager;
import com.ps.framework.core.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import c4.Logger;

import app.model.FirmwareUpdate;
import app.model.UserInfo2;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

public abstract class GUActivity extends BaseActivity {
    /**
     * Static, so all screens share one timer; each handler cancels the stored timer before
     * starting another, so at most one countdown runs.
     */
    private static CountDownTimer countDownTimer;
    private static boolean refreshPending;
    public LoadingDialog loadingDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // EventBus reports registration errors as runtime exceptions; they are swallowed so
            // the screen still opens, only without events.
            EventBus.getDefault().register(this);
        } catch (RuntimeException e) {
        }
    }

    @Override
    protected void onDestroy() {

        try {
            EventBus.getDefault().unregister(this);
        } catch (RuntimeException e) {
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityTracker.getInstance().remove(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmwareUpdateResult(@NonNull FirmwareUpdateEvent event) {
        showFirmwareUpgrade(this, event);
    }

    /** The upgrade offer of a downloaded firmware, on the screen that heard of it. */
    public static void showFirmwareUpgrade(Activity activity, FirmwareUpdateEvent event) {
        // Nothing happens when the box has no pending update.
        FirmwareUpdate update = event.firmwareCheck.getFirmwareUpdate(event.boxId);
        if (update != null) {
            String path = BoxFirmwareUtils.getFirmwareDownloadPath(update.downloadUrl);
            // A null download path or a file not yet on disk ends with a warning, so the upgrade
            // prompt only ever gets an existing file.
            if (path == null) {
                Logger.warn("HARDWARE", "Firmware update: Download storage path is null");
                return;
            }
            File fw = new File(path);
            if (fw.exists()) {
                BoxFirmwareUtils.verifyAndShowUpgrade(activity, event.boxId, event.boxIp, event.firmwareCheck, fw);
            } else {
                Logger.warn("HARDWARE", "Firmware update: file does not exist");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalMessageResult(GlobalMessageEvent event) {
        // Every registered screen receives the event; this check lets only a resumed one show the
        // toast, so screens in the back stack stay silent.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts as the back key and is consumed; both paths report the item to
        // analytics after handling it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshPending) {
            refreshPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipCountDownTimerEvent(@NonNull UserChangedEvent event) {
        // Cancelled first, so a logout or an inactive subscription leaves no countdown running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!AccountUtils.isLoggedIn()) {
            return;
        }
        final UserInfo2 user = UserSessionManager.getInstance().getUser();
        if (event.loggedIn && user != null && user.subscription != null && user.subscription.isActive()){
            // Ticks every 1000 ms with an empty onTick, so only onFinish matters. For example,
            // remainingMillis 90000 fires it about 90 s later, acting on the user object read
            // here.
            countDownTimer = new CountDownTimer(user.subscription.remainingMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Records that no time remains and publishes the updated user through the
                    // session manager.
                    user.subscription.remainingMillis = 0L;
                    UserSessionManager.getInstance().updateLoginState(user);
                }
            };
            countDownTimer.start();
        }
    }
}
