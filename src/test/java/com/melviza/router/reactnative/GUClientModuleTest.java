/*
 * Calls the GUClient native module the way the JavaScript side does, against a test cloud and the
 * router run by RouterRule, and checks each callback's arguments. The first argument is always a
 * status code. Setup resets the loaded flag, lists a trial plan and starts the main screen. It
 * then waits until the React context has a current activity before taking the module from that
 * context. The tests cover key-value storage, router and cloud requests, trials, screen navigation
 * with results, firmware dialogs, login, feedback, router discovery and plug-in installation over
 * SSH.
 */
package com.melviza.router.reactnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.facebook.react.bridge.Callback;
import com.google.gson.JsonObject;
import com.melviza.router.activity.MainActivity;
import com.melviza.router.activity.QrcodeScanActivity;
import com.melviza.router.activity.RouterReactActivity;
import com.melviza.router.activity.WebViewActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.DeviceInfo;
import com.melviza.router.utils.UserSessionManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import routerdevice.RouterDiscovery;
import routerdevice.RouterSsh;
import testing.CloudRule;
import testing.RouterRule;

/** The JS side's calls, through the module as the React Native stand-in loads it. */
@RunWith(RobolectricTestRunner.class)
public class GUClientModuleTest {
    private final CloudRule cloudRule = new CloudRule();
    private final RouterRule routerRule = new RouterRule();
    /**
     * The chain sets the cloud up before the router and tears it down after, so the cloud is up
     * for the router's whole life.
     */
    @Rule public final RuleChain rules = RuleChain.outerRule(cloudRule).around(routerRule);
    private MainActivity main;
    private GUClientModule js;

    @Before
    public void theMainReactScreenRuns() throws Exception {
        // The flag is static and keeps its value across tests, so it is reset here; the bridge
        // test needs to see the first call set it.
        GUApplication.reactNativeLoaded = false;
        // Lists monthly in group vip under offer trial7. sellMonthly(0) then prices that offer's
        // first week at zero, which the trial test reads as a trial on sale.
        cloudRule.cloud.playProducts.add("groups", com.google.gson.JsonParser.parseString(
                "[{\"group_id\":\"vip\",\"products\":[{\"product_id\":\"monthly\",\"discount_id\":\"trial7\"}]}]"));
        sellMonthly(0); // a 7-day free trial on sale
        // Stored before MainActivity is built, so data_version is already in place when the main
        // screen starts.
        GUApplication.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putInt("data_version", 1).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The module is taken only once the context exists and has a current activity, since
        // several calls act on the current screen.
        waitFor(() -> GUApplication.getInstance().getReactContext() != null
                && GUApplication.getInstance().getReactContext().getCurrentActivity() != null);
        js = GUApplication.getInstance().getReactContext().getNativeModule(GUClientModule.class);
    }

    /** Calls the module as JS does and waits for its callback's arguments. */
    private static Object[] call(java.util.function.Consumer<Callback> method) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // answer::set serves as the Callback because set takes the same Object[] that invoke
        // receives as varargs, so the array holds exactly the arguments the module passed.
        method.accept(answer::set);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void theBridgeIsRegisteredAndTheFirstCallReachesTheMainScreen() throws Exception {
        assertEquals("GUClient", js.getName());
        // The first reactNativeLoaded call answers 0 with an empty string. It also sets the
        // application flag and makes the launch fragment tagged main report ready.
        assertArrayEquals(new Object[] {0, ""}, call(js::reactNativeLoaded));
        assertTrue(GUApplication.reactNativeLoaded);
        Fragment launch = main.getSupportFragmentManager().findFragmentByTag("main");
        assertTrue(((fragment.LaunchFragment) launch).isReady());
    }

    @Test
    public void keyValuesKeepTheirTypeAndAKeyNeverSetAnswersNull() throws Exception {
        // Each pair is a type name and a value stored as that type. Reading it back with the same
        // type and comparing text forms shows the type held; for example, 9000000000 fits only as
        // LONG, since it is beyond the int range.
        String[][] values = {{"STRING", "hello"}, {"INT", "42"}, {"BOOL", "true"}, {"LONG", "9000000000"}, {"FLOAT", "1.5"}};
        for (String[] v : values) {
            assertEquals(0, call(cb -> js.setKeyValue("k" + v[0], v[1], v[0], cb))[0]);
            assertEquals(v[1], String.valueOf(call(cb -> js.getKeyValue("k" + v[0], v[0], cb))[1]));
        }
        // A key that was never written still answers status 0, with null as its value.
        assertArrayEquals(new Object[] {0, null}, call(cb -> js.getKeyValue("never", "STRING", cb)));
    }

    @Test
    public void configNamesTheApiHostAndTheErrorReporting() {
        // Both calls are synchronous and return JSON text, so the test checks substrings instead
        // of waiting for a callback.
        assertTrue(js.getAPIHostSync().contains("\"host\":\"api.example\""));
        assertTrue(js.getSentryParametersSync().contains("\"environment\":\"release\""));
    }

    @Test
    public void routerRequestsNeedTheRightRouter() throws Exception {
        // The last argument is the serial number the router must have. routerRule's own sn gets
        // the WAN data, and any other sn gets status 2 with sn error.
        Object[] wan = call(cb -> js.boxHostRequestNeedLogin("127.0.0.1", "/api/wan", "GET", "", "",
                routerRule.state.sn, cb));
        assertEquals(0, wan[0]);
        assertTrue(String.valueOf(wan[1]).contains("\"wan_type\":\"dhcp\""));
        assertArrayEquals(new Object[] {2, "sn error"}, call(cb -> js.boxHostRequestNeedLogin("127.0.0.1",
                "/api/wan", "GET", "", "", "another-router", cb)));
    }

    @Test
    public void aNewWifiNameIsWrittenAndReadBack() throws Exception {
        // A POST of a new ssid followed by a GET on the same path shows the router kept the
        // change.
        assertEquals(0, call(cb -> js.boxHostRequestNeedLogin("127.0.0.1", "/api/wlan", "POST", "",
                "{\"ssid\":\"Home\"}", routerRule.state.sn, cb))[0]);
        Object[] wlan = call(cb -> js.boxHostRequestNeedLogin("127.0.0.1", "/api/wlan", "GET", "", "",
                routerRule.state.sn, cb));
        assertTrue(String.valueOf(wlan[1]).contains("\"ssid\":\"Home\""));
    }

    @Test
    public void nativeRequestsReachTheirUrl() throws Exception {
        // nativeRequest answers 0 with the body. nativeRequestUrl answers 0 for an existing path
        // and 1 for /app/nothing, a path the test never sets up on the cloud.
        Object[] version = call(cb -> js.nativeRequest(cloudRule.cloud.getUrl() + "/app/version", "GET", "", "", cb));
        assertEquals(0, version[0]);
        assertTrue(String.valueOf(version[1]).contains("latest_version_code"));
        assertEquals(0, call(cb -> js.nativeRequestUrl(cloudRule.cloud.getUrl() + "/app/version", "GET", "", "",
                null, cb))[0]);
        assertEquals(1, call(cb -> js.nativeRequestUrl(cloudRule.cloud.getUrl() + "/app/nothing", "GET", "", "",
                null, cb))[0]);
    }

    /** The store sells the monthly plan with the offer trial7, its first week at that price. */
    private static void sellMonthly(long firstWeek) {
        // The offer has two phases: one week at the given price, then monthly at 9_990_000 USD.
        // Only the first phase differs between calls.
        PlayStore.addProduct(new ProductDetails("vip", java.util.Collections.singletonList(
                new ProductDetails.SubscriptionOfferDetails("monthly", "trial7", "t-trial7", java.util.Arrays.asList(
                        new ProductDetails.PricingPhase(firstWeek, "USD", "P1W"),
                        new ProductDetails.PricingPhase(9_990_000, "USD", "P1M"))))));
    }

    private Object canUseTrial() {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The callback is read right after the call, with no wait; the trial test repeats this
        // inside waitFor until the expected value appears.
        js.canUseTrial(answer::set);
        return answer.get()[0];
    }

    @Test
    public void aTrialOnSaleIsOpenFromTheStartOnlyWhileTheStoreSellsIt() throws Exception {
        // Status 0 here means the trial can be used, because the first week listed at setup is
        // free.
        waitFor(() -> canUseTrial().equals(0)); // listed by the start: no page opened
        // A priced first week replaces the free one. The answer turns to 1 only after preload has
        // read the store again.
        sellMonthly(4_990_000); // the first week is no longer free
        app.discount.ProfileCache.preload(); // as the next start's splash does
        waitFor(() -> canUseTrial().equals(1));
    }

    /** The JS side opens the router screen, which becomes the current screen. */
    private RouterReactActivity openRouterScreen() throws Exception {
        // Opening by class name starts the screen for a result, which the non-negative request
        // code proves. The screen is then built from that same intent.
        assertEquals(0, call(cb -> js.openNativePage("com.melviza.router.activity.RouterReactActivity",
                "{\"page\":\"Bind\"}", cb))[0]);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(started.requestCode >= 0); // started for a result: Android hands it back
        RouterReactActivity router = Robolectric.buildActivity(RouterReactActivity.class, started.intent).setup().get();
        // Returns only once React reports the router screen as the current activity, so later
        // calls act on that screen.
        waitFor(() -> GUApplication.getInstance().getReactContext().getCurrentActivity() == router);
        return router;
    }

    @Test
    public void theRouterScreenHandsABindingBackToTheMainScreen() throws Exception {
        java.util.List<String> toJs = new java.util.ArrayList<>();
        // Records every event name sent to JS, so the test can see what the main screen emits once
        // the result arrives.
        GUApplication.getInstance().getReactContext().addJsEventListener((name, data) -> toJs.add(name));
        RouterReactActivity router = openRouterScreen();
        // bindingSuccess finishes the router screen with a result. Handing that result to main is
        // what makes main send onShowReactNativePageEvent and onNetworkChangedEvent.
        assertEquals(0, call(js::bindingSuccess)[0]);
        assertTrue(router.isFinishing());
        shadowOf(main).receiveResult(router.getIntent(), shadowOf(router).getResultCode(),
                shadowOf(router).getResultIntent());
        assertTrue(toJs.contains("onShowReactNativePageEvent") && toJs.contains("onNetworkChangedEvent"));
    }

    @Test
    public void aFirmwareDownloadedFromTheRouterScreenIsOfferedOnIt() throws Exception {
        RouterReactActivity router = openRouterScreen();
        // Firmware 1.0.1 for gu-r1 is published on the cloud, so the check answers 1. The dialog
        // then opens on the router screen, the current one, as its upgradeDialog.
        cloudRule.cloud.addFirmware("gu-r1", 101, "1.0.1", "fixes", "firmware 1.0.1".getBytes());
        assertArrayEquals(new Object[] {1, ""}, call(cb -> js.checkFirmwareUpdate(routerRule.state.sn,
                "127.0.0.1", true, cb)));
        waitFor(() -> router.upgradeDialog != null && router.upgradeDialog.isShowing());
    }

    @Test
    public void userInfoIsRefreshedFromTheAccount() throws Exception {
        // The device is signed in to u9 on the cloud, so refreshUserInfo loads that account into
        // the session and getUserInfo reports it.
        testing.Session.open();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", "u9");
        cloudRule.cloud.users.put("u9", user);
        cloudRule.cloud.signIn(DeviceInfo.getDeviceId(), "u9");
        assertEquals(0, call(js::refreshUserInfo)[0]);
        assertEquals("u9", UserSessionManager.getInstance().getUser().userId);
        assertTrue(String.valueOf(call(js::getUserInfo)[1]).contains("\"user_id\":\"u9\""));
    }

    @Test
    public void loginGoesThroughTheLoginScreen() throws Exception {
        testing.Session.open();
        // The account the social login hands back. The answer names the user google:g-1, which is
        // the provider joined to the account id.
        login.SocialLogin.setAccount("google", new login.SocialLogin.Account("g-1", "google-token", "ann@mail.example"));
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // Awaited by hand, because the callback comes only after the click on the login screen
        // that is built below.
        js.login(answer::set);
        Intent started = shadowOf(main).getNextStartedActivity();
        com.melviza.router.activity.LoginActivity screen = Robolectric.buildActivity(
                com.melviza.router.activity.LoginActivity.class, started).setup().get();
        screen.findViewById(com.melviza.router.R.id.google).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals(0, answer.get()[0]);
        assertTrue(String.valueOf(answer.get()[1]).contains("\"user_id\":\"google:g-1\""));
    }

    @Test
    public void aTopBarThemeReachesTheMainScreensStatusBar() throws Exception {
        // launchPage is static and another test sets it to 2, so it is reset first. Theme 0 must
        // then set the light status-bar flag once the looper has run.
        fragment.LaunchFragment.launchPage = 0;
        assertEquals(0, call(cb -> js.topBarTheme(0, cb))[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility()
                & android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void ssdpFindsTheRouter() throws Exception {
        // Discovery is pointed at the loopback address through the debug preferences, so its
        // search reaches the router started below.
        GUApplication.getInstance().getSharedPreferences("debug", Context.MODE_PRIVATE).edit()
                .putString("ssdp_address", "127.0.0.1").commit();
        // try-with-resources stops discovery after the check, so it does not outlive the test.
        try (RouterDiscovery discovery = RouterDiscovery.start(routerRule.device)) {
            Object[] boxes = call(js::getSsdpBoxInfoList);
            assertEquals(0, boxes[0]);
            assertTrue(String.valueOf(boxes[1]).contains(routerRule.state.sn));
        }
    }

    @Test
    public void anRnErrorIsReportedWithTheLastAccelerationAndGame() throws Exception {
        testing.Session.open();
        // The report's extras LastAcc and LastGame are taken from these two preference entries.
        main.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("last_acc", "acc-1").putString("last_game", "game-1").commit();
        assertEquals(0, call(cb -> js.autoFeedback("wifi-1", "home", "crash", cb))[0]);
        // The content is built as [RN][AUTO][page]message, so home and crash give
        // [RN][AUTO][home]crash.
        JsonObject sent = cloudapi.FeedbackApi.of(cloudRule.cloud).feedbacks.get(0);
        assertEquals("[RN][AUTO][home]crash", sent.getAsJsonObject("data").get("content").getAsString());
        assertEquals("acc-1", sent.getAsJsonObject("extras").get("LastAcc").getAsString());
        assertEquals("game-1", sent.getAsJsonObject("extras").get("LastGame").getAsString());
    }

    @Test
    public void aFirmwareUpdateOpensTheUpgradeDialog() throws Exception {
        cloudRule.cloud.addFirmware("gu-r1", 101, "1.0.1", "fixes", "firmware 1.0.1".getBytes());
        assertArrayEquals(new Object[] {1, ""}, call(cb -> js.checkFirmwareUpdate(routerRule.state.sn,
                "127.0.0.1", true, cb)));
        // With no router screen open, the upgrade dialog shows over the main screen, and its title
        // ends with the version name 1.0.1.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.widget.TextView title = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.melviza.router.R.id.title);
        assertEquals("New router firmware 1.0.1", title.getText().toString());
    }

    @Test
    public void aWebPageAnswersWhenItCloses() throws Exception {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The callback is answered when the page closes, so it is already set right after destroy
        // with no wait.
        js.openWebView("https://api.example/happ/qa", answer::set);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(WebViewActivity.class, page).setup().destroy();
        assertArrayEquals(new Object[] {0, ""}, answer.get());
    }

    @Test
    public void theCodeScannerAndTheDiscountCheckAnswer() throws Exception {
        // The callback is ignored here; only the start of the scan screen is checked.
        js.useCodeScanner(0, args -> {});
        assertEquals(QrcodeScanActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Object[] noDiscount = call(cb -> js.checkSubscriptionDiscount("home", cb));
        // With no discount for home, the check answers status 1 with a message.
        assertArrayEquals(new Object[] {1, "No discount available"}, noDiscount);
    }

    @Test
    public void thePlugInInstallAnswersTheRoutersSn() throws Exception {
        // The phone's Wi-Fi gateway is set to the loopback address where the router runs.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // the phone's Wi-Fi gateway: 127.0.0.1
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        // The script prints the router's sn from nvram, and the module answers it as JSON in the
        // form {"sn":...}.
        routerRule.device.files.put("/install.sh", "echo installing for $1 $2\necho sn=$(nvram get sn)\n".getBytes());
        try (RouterSsh ssh = RouterSsh.start(routerRule.state, 0)) {
            assertArrayEquals(new Object[] {0, "{\"sn\":\"" + routerRule.state.sn + "\"}"}, install(ssh));
            routerRule.device.files.put("/install.sh", "echo sn=\n".getBytes()); // no sn: the Wi-Fi's MAC
            // With an empty sn the answer falls back to the BSSID of the connected Wi-Fi, so a
            // connection with a known BSSID is set first.
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setBSSID("02:11:22:33:44:55");
            shadowOf(wifi).setConnectionInfo(info);
            assertArrayEquals(new Object[] {0, "{\"sn\":\"02:11:22:33:44:55\"}"}, install(ssh));
        }
    }

    private Object[] install(RouterSsh ssh) throws InterruptedException {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The script URL names a file the test put in the router's file map.
        js.installPlug("root", routerRule.state.sshPassword, ssh.getPort(),
                "http://127.0.0.1/install.sh", "asus", "rt-ax58u", answer::set);
        // Polls every 50 ms for up to 20 seconds, since the install runs over SSH. On timeout it
        // returns null, and the array check then fails.
        long end = System.currentTimeMillis() + 20_000;
        while (answer.get() == null && System.currentTimeMillis() < end) Thread.sleep(50);
        return answer.get();
    }

    @Test
    public void theMainScreenOpensAtItsPageInAFreshTask() throws Exception {
        assertEquals(0, call(cb -> js.openNativePage("com.melviza.router.activity.MainActivity",
                "{\"index\":\"2\"}", cb))[0]);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Masking with all three flags checks that NEW_TASK and CLEAR_TASK are set and NO_HISTORY
        // is not. The index "2" in the params becomes launchPage 2.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags() & task);
        assertEquals(2, fragment.LaunchFragment.launchPage);
    }

    @Test
    public void goHomeWithNoScreenAnswersAnError() throws Exception {
        // Destroying the host leaves React with no current screen, so goHome answers status 1.
        GUApplication.getInstance().getReactContext().onHostDestroy(); // the app in the background
        assertArrayEquals(new Object[] {1, ""}, call(js::goHome));
    }

    @Test
    public void systemPagesStartTheirIntent() throws Exception {
        // Opening Wi-Fi settings answers 0 and starts an intent with the system Wi-Fi settings
        // action.
        assertEquals(0, call(js::openWifiSettingPage)[0]);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
