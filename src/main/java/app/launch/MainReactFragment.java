/*
 * Hosts the React Native main page and forwards native happenings to JavaScript as device events.
 * Every outgoing event passes through sendEvent, which emits at once while the fragment is active
 * and otherwise queues the name and payload. onResume drains that queue in arrival order, then
 * replays a boost-tab tap that was held back and any deep-link URL still stored. EventBus
 * registration follows the view lifecycle, so firmware and login events are only received between
 * onViewCreated and onDestroyView.
 */
package app.launch;

import app.urls.AppLog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.facebook.react.ReactFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.DeepLinkHandler;
import com.melviza.router.utils.LaunchManager;
import com.melviza.router.utils.NetworkInfo2;
import com.melviza.router.utils.UserSessionManager;

import app.model.UserInfo2;

import connectivity.NetworkState;

import event.FirmwareNameEvent;
import event.UserChangedEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import support.JsonCodec;
import u5.RequestQueue;

public class MainReactFragment extends ReactFragment {
    /**
     * Decides whether sendEvent emits or queues; it is true from onCreate until the first onPause,
     * then follows resume and pause.
     */
    private boolean active = false;
    /**
     * Holds events produced while inactive. It has no size limit and keeps duplicates; each entry
     * is replayed once by flushPendingEvents.
     */
    private ArrayList<Pair<String, WritableMap>> pendingEvents = new ArrayList<>();
    /**
     * Records a boost-tab tap requested while inactive; several such taps collapse into a single
     * event on the next resume.
     */
    private boolean boostTabPending = false;

    public MainReactFragment() {
    }

    /**
     * Only called from onResume after active is set, so each sendEvent here emits instead of
     * re-queuing. Entries that cannot be emitted because the activity or React context is null are
     * still removed by the clear.
     */
    private void flushPendingEvents() {
        for (Pair<String, WritableMap> p : pendingEvents) {
            sendEvent(p.first, p.second);
        }
        pendingEvents.clear();
    }

    /**
     * The payload carries user_info JSON only when a session user exists; an empty map is sent
     * when nobody is logged in.
     */
    private void sendLoginStateChanged() {
        UserInfo2 user = UserSessionManager.getInstance().getUser();
        WritableMap writableMap = Arguments.createMap();
        if (user != null) {
            writableMap.putString("user_info", new JsonCodec().toJson(user));
        }
        sendEvent("onLoginStateChangedEvent", writableMap);
    }

    /**
     * The argument keys are the ones ReactFragment reads to choose the JavaScript component and
     * its initial props.
     */
    public static MainReactFragment newInstance() {
        MainReactFragment mainReactFragment = new MainReactFragment();
        Bundle args = new Bundle();
        args.putString("arg_component_name", "GURouter");
        Bundle properties = new Bundle();
        properties.putString("page", "MainPage");
        args.putBundle("arg_launch_options", properties);
        mainReactFragment.setArguments(args);
        return mainReactFragment;
    }

    /**
     * While active, the event goes through the application's React context; if the activity or
     * that context is null, it is neither emitted nor queued. While inactive, it is appended to
     * pendingEvents for the next resume.
     */
    protected void sendEvent(String eventName, WritableMap params) {
        if (active) {
            if (getActivity() != null && GUApplication.getInstance().getReactContext() != null) {
                GUApplication.getInstance().getReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
                AppLog.logError("BaseReactFragment sendEvent: " + eventName);
            }
        } else {
            pendingEvents.add(Pair.create(eventName, params));
        }
    }

    public void sendUnbindingSuccess(String sn) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("serial_number", sn);
        sendEvent("onUnBindingSuccessEvent", writableMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.active = true;
    }

    @Override
    public void onDestroy() {
        // Cancels requests tagged with this fragment before the parent teardown runs.
        RequestQueue.getInstance(getActivity()).cancelAll(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any RuntimeException from EventBus is swallowed, so view teardown always continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (RuntimeException ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmwareUpdateSuccessResult(@NonNull FirmwareNameEvent event) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("version_name", event.versionName);
        // The red-point flag is always sent as false after a successful update.
        writableMap.putBoolean("version_red_point", false);
        sendEvent("onFirmwareUpdateSuccessEvent", writableMap);
    }

    /**
     * Because the subscription is sticky, the last posted UserChangedEvent is delivered right
     * after registration. JavaScript therefore learns the current login state even if the change
     * happened before the view existed. The payload is read from the session manager, not from the
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginStateChangedEvent(UserChangedEvent userChangedEvent) {
        sendLoginStateChanged();
        AppLog.logError("user login state changed:" + UserSessionManager.getInstance().getUser());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.active = true;
        // Runs in a fixed order: queued events first, then the held boost-tab tap, then the stored
        // deep link.
        flushPendingEvents();
        if (boostTabPending) {
            sendTapBoostTab();
        }
        sendPendingScheme();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Registering an already registered subscriber throws from EventBus; that exception is
            // swallowed here.
            EventBus.getDefault().register(this);
        } catch (RuntimeException ignored) {
        }
    }

    public void sendGoBinding() {
        sendEvent("onGoBinding", Arguments.createMap());
    }

    public void sendCheckFirmwareUpgrade() {
        sendEvent("onCheckFirmwareUpgradeEvent", Arguments.createMap());
    }

    public void sendNetworkChanged(boolean connected) {
        // Nothing is sent and nothing is queued while the fragment is detached.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        NetworkState state = new NetworkState();
        state.connected = connected;
        // When disconnected, gateway and ssid keep whatever values NetworkState starts with. The
        // cellular flag is reported in both cases.
        if (connected) {
            state.gateway = NetworkInfo2.getGateway(getContext());
            state.ssid = NetworkInfo2.getWifiName(getActivity());
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("connected", state.connected);
        writableMap.putString("gateway", state.gateway);
        writableMap.putString("ssid", state.ssid);
        writableMap.putBoolean("cellular_active", LaunchManager.getInstance().isCellularActive());
        sendEvent("onNetworkChangedEvent", writableMap);
    }

    public void sendGoBack() {
        sendEvent("onGoBackEvent", Arguments.createMap());
    }

    public void sendShowReactNativePage() {
        sendEvent("onShowReactNativePageEvent", Arguments.createMap());
    }

    /**
     * For example, a tap while paused sets the flag; the next onResume calls this again with
     * active true, which emits the event and clears the flag.
     */
    public void sendTapBoostTab() {
        if (active) {
            sendEvent("onTapBoostTabEvent", Arguments.createMap());
            boostTabPending = false;
        } else {
            boostTabPending = true;
        }
    }

    /**
     * Reads the shared static DeepLinkHandler.lastUrl and resets it after sending, so the same URL
     * is not delivered again on a later resume. When inactive, the event is queued and the URL is
     * still cleared.
     */
    public void sendPendingScheme() {
        if (!TextUtils.isEmpty(DeepLinkHandler.lastUrl)) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("url", DeepLinkHandler.lastUrl);
            sendEvent("onSchemeEvent", writableMap);
            DeepLinkHandler.lastUrl = "";
        }
    }

}
