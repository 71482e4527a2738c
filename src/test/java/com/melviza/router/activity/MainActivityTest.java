package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.melviza.router.R;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.launch.MainReactFragment;
import dialog.PrivacyDialog;
import testing.CloudRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final CloudRule cloudRule = new CloudRule(false);

    private static MainReactFragment mainScreen(MainActivity main) {
        Fragment launch = main.getSupportFragmentManager().findFragmentByTag("main");
        return launch == null ? null
                : (MainReactFragment) launch.getChildFragmentManager().findFragmentByTag("react");
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void acceptPrivacy() {
        GUApplication.getInstance().getSharedPreferences("account", 0).edit()
                .putBoolean("privacy_accepted", true).commit();
        GUApplication.getInstance().ensureInitialized();
    }

    @Test
    public void aFirstStartAsksForPrivacyThenGoesThroughSplashToTheMainScreen() throws Exception {
        MainActivity main = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("main")); // nothing behind it

        privacy.findViewById(R.id.positive).performClick();
        waitFor(() -> mainScreen(main) != null);
        assertTrue(AccountUtils.isPrivacyAccepted());
        assertNotNull(AccountUtils.getSessionId()); // auth
        assertNotNull(AccountUtils.getAccountInfo()); // config
        assertEquals("GURouter", mainScreen(main).getComponentName());
        assertEquals("MainPage", mainScreen(main).getLaunchOptions().getString("page"));
    }

    @Test
    public void aFailedAuthShowsRetryAndRetryGoesOn() throws Exception {
        acceptPrivacy();
        cloudRule.cloud.down = true;
        MainActivity main = start();
        waitFor(() -> main.findViewById(R.id.failed_container) != null
                && main.findViewById(R.id.failed_container).getVisibility() == View.VISIBLE);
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
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof discount.CustomDialog);
        assertEquals("New version 3.14.0", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void leavingTheSubscriptionPageChecksForADiscountOnResume() throws Exception {
        acceptPrivacy();
        testing.Session.open();
        testing.Purchases.signIn(cloudRule.cloud, "u1");
        cloudRule.cloud.discount.add("universal_discount", com.google.gson.JsonParser.parseString(
                "{\"product_list\":[{\"product_id\":\"u\",\"price\":499,\"real_price\":999,\"currency\":\"USD\","
                        + "\"currency_symbol\":\"$\"}],\"pay_method\":[{\"name\":\"Card\",\"pay_method\":\"card\"}]}"));
        cloudRule.cloud.discountEndsAt = System.currentTimeMillis() + 600_000;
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
        waitFor(() -> mainScreen(main) != null && GUApplication.getInstance().getReactContext() != null);
        List<String> toJs = new ArrayList<>();
        GUApplication.getInstance().getReactContext().addJsEventListener((name, data) -> toJs.add(name));
        main.onBackPressed();
        assertTrue(toJs.contains("onGoBackEvent"));
        assertTrue(!main.isFinishing());

        main.setFragmentFlag(true); // the React screen is on its root page
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
