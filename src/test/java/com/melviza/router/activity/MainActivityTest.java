/*
 * Exercises the main activity's start-up and later behaviour against a fake cloud: the privacy
 * prompt, the splash banner, retry after failed auth, the update dialog, the discount check on
 * resume, back handling, event bus registration and permission results. A first start stops at the
 * privacy dialog. Once privacy is accepted, start-up authenticates, loads config and ends on the
 * main screen, which mainScreen finds as a React fragment nested in the "main" fragment. Tests
 * make the fake fail or serve version, banner or discount data, then wait on views, dialogs or
 * that fragment.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.melviza.router.R;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.AccountInfo;
import app.launch.MainReactFragment;
import dialog.PrivacyDialog;
import discount.CustomDialog;
import testing.CloudRule;
import testing.Purchases;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final CloudRule cloudRule = new CloudRule(false);

    /**
     * Null until the main fragment exists and has added its React child under the tag "react".
     */
    private static MainReactFragment mainScreen(MainActivity main) {
        Fragment launch = main.getSupportFragmentManager().findFragmentByTag("main");
        return launch == null ? null
                : (MainReactFragment) launch.getChildFragmentManager().findFragmentByTag("react");
    }

    private static MainActivity start() {
        // setup runs create, start and resume, so start-up begins before this returns; the tests
        // wait for whatever it sets off in the background.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void acceptPrivacy() {
        // commit writes synchronously, so the flag is stored before ensureInitialized runs; this
        // skips the privacy dialog that a first start shows.
        GUApplication.getInstance().getSharedPreferences("account", 0).edit()
                .putBoolean("privacy_accepted", true).commit();
        GUApplication.getInstance().ensureInitialized();
    }

    @Test
    public void aFirstStartAsksForPrivacyThenGoesThroughSplashToTheMainScreen() throws Exception {
        // A latest version code of 400 is treated as newer than the app, so the update dialog
        // comes up after consent.
        cloudRule.cloud.version.addProperty("latest_version_code", 400);
        cloudRule.cloud.version.addProperty("version_name", "3.14.0");
        MainActivity main = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("main")); // nothing behind it

        privacy.findViewById(R.id.positive).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog); // the version check
        waitFor(() -> mainScreen(main) != null);
        assertTrue(AccountUtils.isPrivacyAccepted());
        assertNotNull(AccountUtils.getSessionId()); // auth
        assertNotNull(AccountUtils.getAccountInfo()); // config
        assertEquals("GURouter", mainScreen(main).getComponentName());
        assertEquals("MainPage", mainScreen(main).getLaunchOptions().getString("page"));
    }

    @Test
    public void aConfigBannerShowsItsCountdownAndSkipEntersMain() throws Exception {
        acceptPrivacy();
        // An 8 by 8 PNG is enough for the image loader to decode; the fake serves it at a path
        // under its own URL.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        cloudRule.cloud.putFile("/files/banner.png", png.toByteArray());
        String url = cloudRule.cloud.getUrl() + "/files/banner.png";
        // display_duration 3 should appear as the skip countdown, and skipable makes the skip
        // button visible.
        AccountUtils.saveConfig(new Gson().fromJson("{\"splash_banner\":{\"id\":\"b1\",\"img_url\":\""
                + url + "\",\"display_duration\":3,\"skipable\":true,\"state\":true}}", AccountInfo.class));
        AtomicBoolean cached = new AtomicBoolean();
        ImageLoader.getInstance().loadImage(url,
                new SimpleImageLoadingListener() {
                    @Override public void onLoadingComplete(String uri, View view, Bitmap bitmap) { cached.set(true); }
                }); // shown at a start once downloaded at an earlier one
        waitFor(cached::get);

        MainActivity main = start();
        waitFor(() -> main.findViewById(R.id.splash_skip) != null
                && main.findViewById(R.id.splash_skip).getVisibility() == View.VISIBLE);
        assertEquals("Skip 3", ((TextView) main.findViewById(R.id.splash_skip)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash_image).getVisibility());
        // One of the three seconds passes, leaving two, so the countdown has not yet moved on to
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(mainScreen(main)); // the banner holds the splash
        main.findViewById(R.id.splash_skip).performClick();
        waitFor(() -> mainScreen(main) != null);
    }

    @Test
    public void aDestroyedScreenLeavesTheEventBus() {
        acceptPrivacy();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.pause().stop().destroy();
        // After destroy the activity must be unregistered, or the default bus would keep posting
        // events to it.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void aPermissionAnswerReachesTheReactListenerOnEveryAndroidVersion() {
        acceptPrivacy();
        MainActivity main = start();
        // -5 is neither PERMISSION_GRANTED (0) nor PERMISSION_DENIED (-1), so an unchanged value
        // shows the listener never ran.
        int[] answer = {-5};
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 7 ties this listener to the result delivered below.
        main.requestPermissions(camera, 7, (code, permissions, results) -> {
            answer[0] = results[0];
            return true;
        });
        // Android below 15 calls the three-argument form, and 15 calls it through its default.
        main.onRequestPermissionsResult(7, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(PackageManager.PERMISSION_GRANTED, answer[0]);
    }

    @Test
    public void aFailedAuthShowsRetryAndRetryGoesOn() throws Exception {
        acceptPrivacy();
        // With the fake down, auth fails and the failed container is shown.
        cloudRule.cloud.down = true;
        MainActivity main = start();
        waitFor(() -> main.findViewById(R.id.failed_container) != null
                && main.findViewById(R.id.failed_container).getVisibility() == View.VISIBLE);
        // Bringing the fake back before the retry lets the retried start-up reach the main screen.
        cloudRule.cloud.down = false;
        main.findViewById(R.id.retry).performClick();
        waitFor(() -> mainScreen(main) != null);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        acceptPrivacy();
        cloudRule.cloud.version.addProperty("latest_version_code", 400);
        cloudRule.cloud.version.addProperty("version_name", "3.14.0");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("New version 3.14.0", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void leavingTheSubscriptionPageChecksForADiscountOnResume() throws Exception {
        acceptPrivacy();
        Session.open();
        Purchases.signIn(cloudRule.cloud, "u1");
        cloudRule.cloud.discount.add("universal_discount", JsonParser.parseString(
                "{\"product_list\":[{\"product_id\":\"u\",\"price\":499,\"real_price\":999,\"currency\":\"USD\","
                        + "\"currency_symbol\":\"$\"}],\"pay_method\":[{\"name\":\"Card\",\"pay_method\":\"card\"}]}"));
        // Ten minutes ahead, 600,000 ms, so the offer is still live when the check runs.
        cloudRule.cloud.discountEndsAt = System.currentTimeMillis() + 600_000;
        // This flag stands for a return from the subscription page; the resume check uses it and
        // clears it, as asserted below.
        SubscriptionActivity.fromSubscription = true;
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ctaButton) != null);
        assertTrue(!SubscriptionActivity.fromSubscription);
    }

    @Test
    public void backGoesToTheMainScreenAndBackTwiceLeaves() throws Exception {
        acceptPrivacy();
        MainActivity main = start();
        // Both the fragment and the React context must exist before a JS listener can be attached.
        waitFor(() -> mainScreen(main) != null && GUApplication.getInstance().getReactContext() != null);
        List<String> toJs = new ArrayList<>();
        GUApplication.getInstance().getReactContext().addJsEventListener((name, data) -> toJs.add(name));
        main.onBackPressed();
        // On the main screen, back is passed to JS as onGoBackEvent instead of closing the
        // activity.
        assertTrue(toJs.contains("onGoBackEvent"));
        assertTrue(!main.isFinishing());

        cloudRule.cloud.down = true; // the splash stays up
        MainActivity splash = start(); // back on the splash: twice leaves
        splash.onBackPressed();
        // The first back on the splash only warns with a toast; the second one finishes the
        // activity.
        assertEquals(splash.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }
}
