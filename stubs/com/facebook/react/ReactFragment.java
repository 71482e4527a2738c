/*
 * Stand-in for React Native (no open registry serves it): a fragment that stands for one JS
 * component. It draws nothing; it makes sure the host's React context exists and passes its
 * activity's lifecycle to the ReactInstanceManager.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Unlike React Native's ReactFragment, which shows its component in a React root view, this stub's
 * view is an empty FrameLayout, so the named component is never drawn.
 */
public class ReactFragment extends Fragment {
    public static final String ARG_COMPONENT_NAME = "arg_component_name";
    public static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private String componentName;
    private Bundle launchOptions;
    private ReactNativeHost reactNativeHost;

    public ReactFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            componentName = args.getString(ARG_COMPONENT_NAME);
            launchOptions = args.getBundle(ARG_LAUNCH_OPTIONS);
        }
        if (componentName == null) {
            throw new IllegalStateException("ReactFragment needs the argument " + ARG_COMPONENT_NAME);
        }
        reactNativeHost = getReactNativeHost();
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) requireActivity().getApplication()).getReactNativeHost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        ReactInstanceManager manager = reactNativeHost.getReactInstanceManager();
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
        manager.onHostResume(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactNativeHost.hasInstance()) {
            reactNativeHost.getReactInstanceManager().onHostPause(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (reactNativeHost != null && reactNativeHost.hasInstance() && activity != null) {
            reactNativeHost.getReactInstanceManager().onHostDestroy(activity);
        }
    }

    public String getComponentName() {
        return componentName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }
}
