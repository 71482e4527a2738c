/*
 * Hosts a ReactFragment that runs the "GURouter" component and passes every intent extra to it as
 * a string launch option. It listens on the default EventBus from onCreate to onDestroy, and each
 * FirmwareUpdateEvent becomes a GUActivity.showFirmwareUpgrade call on the main thread. As a
 * DefaultHardwareBackBtnHandler, it hands back presses that React Native does not handle to the
 * platform. backToHome brings the launcher activity forward and finishes this one.
 */
package com.melviza.router.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.ReactFragment;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.melviza.router.R;
import com.melviza.router.core.GUActivity;
import com.ps.framework.core.BaseActivity;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import discount.LoadingDialog;
import event.FirmwareUpdateEvent;

/** A React Native screen of the router pages, its launch options taken from the intent's extras. */
public class RouterReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Assigned from outside this class, and onDestroy dismisses it if it is still showing.
     */
    public LoadingDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        // After recreation the fragment manager restores the ReactFragment itself, so a new one is
        // built only on the first start.
        if (savedInstanceState == null) {
            Bundle launchOptions = new Bundle();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // String.valueOf turns each extra into text, so an int 5 becomes "5" and a
                    // null value becomes "null"; the JS side sees only strings.
                    launchOptions.putString(key, String.valueOf(extras.get(key)));
                }
            }
            Bundle args = new Bundle();
            args.putString(ReactFragment.ARG_COMPONENT_NAME, "GURouter");
            args.putBundle(ReactFragment.ARG_LAUNCH_OPTIONS, launchOptions);
            ReactFragment fragment = new ReactFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /** Back to the app's main screen, closing this one. */
    public void backToHome() {
        Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (home != null) {
            // CLEAR_TOP together with SINGLE_TOP brings an existing main activity to the front and
            // closes the screens above it, instead of starting a second copy.
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
        }
        finish();
    }

    /** A firmware download ended: its upgrade is offered on this screen, over the main one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmwareUpdateResult(@NonNull FirmwareUpdateEvent event) {
        GUActivity.showFirmwareUpgrade(this, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when the JS side did not handle back, and it runs the platform's
        // default back action.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the bus keeps no reference to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        super.onDestroy();
    }
}
