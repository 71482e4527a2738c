package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melviza.router.R;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.DeepLinkHandler;

import app.launch.MainReactFragment;
import app.launch.SplashFragment;
import base.BaseFragment;

/**
 * The main screen's content: the splash first, then, once the app may enter main, the main React
 * screen, which the calls here pass things on to.
 */
public class LaunchFragment extends BaseFragment {
    /** The page of the main screen to open, set before the screen is started. */
    public static int launchPage;
    private static final String TAG_REACT = "react";
    private MainReactFragment reactFragment;
    /** Set while the React screen is on its root page, where back leaves the app. */
    private boolean rootPage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.launch_content);
        return content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.launch_content, new SplashFragment(), "splash").commit();
        } else {
            onRestored();
        }
    }

    /** Enters the main React screen, or hands it the intent's link when it is already there. */
    public void setIntent(Intent intent) {
        if (reactFragment == null) {
            reactFragment = MainReactFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.launch_content, reactFragment, TAG_REACT).commitAllowingStateLoss();
        } else if (intent != null && intent.getData() != null) {
            DeepLinkHandler.lastUrl = intent.getData().toString();
            reactFragment.sendPendingScheme();
        }
    }

    public void setRootPage(boolean rootPage) {
        this.rootPage = rootPage;
    }

    public void refreshUi() {
        if (reactFragment != null) reactFragment.sendShowReactNativePage();
    }

    /** Finds the React screen again after the activity was recreated. */
    public void onRestored() {
        reactFragment = (MainReactFragment) getChildFragmentManager().findFragmentByTag(TAG_REACT);
    }

    /** True once the main React screen is up and its bundle has loaded. */
    public boolean isReady() {
        return reactFragment != null && GUApplication.reactNativeLoaded;
    }

    public void onDeviceBound(String sn) {
        if (reactFragment != null) reactFragment.sendUnbindingSuccess(sn);
    }

    /** Back is not for the React screen (the splash is up, or it is on its root page). */
    public boolean isBackBlocked() {
        return reactFragment == null || rootPage;
    }

    public void handleBackPress() {
        reactFragment.sendGoBack();
    }

    /** The React screen hears of login changes itself (it subscribes to them). */
    public void onLoginStateChanged() {
    }

    public void onFirmwareUpgrade() {
        if (reactFragment != null) reactFragment.sendCheckFirmwareUpgrade();
    }

    /** After a router was bound: the React screen gets the new network. */
    public void onResumeReady() {
        if (reactFragment != null) reactFragment.sendNetworkChanged(true);
    }
}
