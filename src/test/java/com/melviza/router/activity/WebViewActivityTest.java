/*
 * Drives the in-app web page screen through the JavaScript interface it registers as NativeBridge.
 * Each test posts a JSON message as the page would, then reads the script the app evaluates back
 * into the web view. The tests cover page-info answers, dialogs, the loading overlay, the share
 * button, closing the page, image saving behind a storage permission, subscription plans from the
 * billing cache, and messages that must be ignored. Answers that arrive later are awaited with
 * waitFor, and the main looper is idled after each post so that UI work posted to it has run.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.melviza.router.R;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.UserSessionManager;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.model.UserInfo2;
import app.discount.ProfileCache;
import testing.CloudRule;
import testing.Purchases;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * The URL handed to the screen; the load test expects it both as the loaded URL and from
     * getUrl.
     */
    private static final String PAGE = "https://api.example/happ/qa";
    @Rule public final CloudRule cloudRule = new CloudRule();
    private WebViewActivity activity;
    private ShadowWebView web;
    private Object bridge;

    @Before
    public void openPage() throws Exception {
        // Opened before the screen is built, so the screen starts with a session already in place.
        Session.open();
        Intent intent = WebViewActivity.createIntent(GUApplication.getInstance(), "Help", PAGE, false);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = shadowOf(activity.getWebView());
        // The object the screen added to its web view under that name; post reaches its method by
        // reflection.
        bridge = web.getJavascriptInterface("NativeBridge");
    }

    /** The page posts a message; returns the script the app ran in answer, if any. */
    private String post(String method, String data) throws Exception {
        // setAccessible lets the call go through even when the class or method is not public. The
        // data argument is spliced in raw, so it must already be a JSON value such as an object or
        // null.
        Method postMessage = bridge.getClass().getDeclaredMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"method\":\"" + method + "\",\"data\":" + data + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest script is returned, so a message that gets no answer hands back the
        // previous reply unchanged; anInvalidMessageIsDropped relies on that.
        return web.getLastEvaluatedJavascript();
    }

    private static UserInfo2 user(String id) {
        UserInfo2 user = new UserInfo2();
        user.userId = id;
        return user;
    }

    @Test
    public void loadsItsUrl() {
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals(PAGE, activity.getUrl());
    }

    @Test
    public void pageMessagesGetTheirAnswers() throws Exception {
        // The callback name from the message becomes a guarded call, window.onDate &&
        // window.onDate({...}), so a page without that function raises no error.
        assertTrue(post("get_formatted_date", "{\"callback\":\"onDate\",\"callback_id\":\"1\",\"timestamp\":\"0\"}")
                .startsWith("window.onDate && window.onDate({"));
        assertTrue(post("get_app_info", "{\"callback_id\":\"2\"}").contains("\"version_code\":\"318\""));
        // get_user_info reports whoever is logged in, so the login is set first. With a user
        // present, show_login answers return_user_info instead of opening the login screen.
        UserSessionManager.getInstance().updateLoginState(user("u7"));
        assertTrue(post("get_user_info", "{\"callback_id\":\"3\"}").contains("\"user_id\":\"u7\""));
        assertTrue(post("show_login", "{\"callback_id\":\"4\"}").contains("return_user_info"));
        assertTrue(post("check_app_installed", "{\"app\":\"" + activity.getPackageName() + "\"}")
                .contains("\"installed\":true"));

        // This request goes over the network and is answered later, so the test waits for the
        // api_bridge_response script instead of using the value post returns.
        post("api_bridge_request", "{\"callback_id\":\"5\",\"path\":\"/account/info\",\"method\":\"GET\"}");
        waitFor(() -> web.getLastEvaluatedJavascript().contains("api_bridge_response"));
        assertTrue(web.getLastEvaluatedJavascript().contains("login required")); // the replacement's answer

        post("show_message", "{\"msg\":\"saved\",\"style\":\"success\"}");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("saved"));
    }

    @Test
    public void dialogsLoadingShareAndClose() throws Exception {
        // With the customAlert style the buttons array becomes the dialog's buttons. The positive
        // button is the first one, so clicking it answers button_index 0.
        post("show_pay_message", "{\"style\":\"customAlert\",\"message\":\"Paid?\",\"buttons\":[\"Yes\",\"No\"]}");
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastEvaluatedJavascript().contains("\"button_index\":0"));

        // The loading overlay is a different dialog from the alert. show true opens it with the
        // given content, and show false hides that same instance.
        post("show_loading", "{\"show\":true,\"content\":\"Wait\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotEquals(alert, loading);
        assertTrue(loading.isShowing());
        post("show_loading", "{\"show\":false}");
        assertFalse(loading.isShowing());

        // share_click_method names the page function the share button calls, which gives the
        // guarded script window.share && window.share().
        post("show_share_entrance", "{\"share_click_method\":\"share\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
        activity.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.share && window.share()", web.getLastEvaluatedJavascript());

        post("close_webview", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingAnImageAsksForStorageAndAnswersThePageOnceGranted() throws Exception {
        // The image URL points at the test cloud, so the download fetches the three bytes the test
        // stored there.
        cloudRule.cloud.putFile("/files/pic.jpg", new byte[] {1, 2, 3});
        post("save_image_to_local_album", "{\"image\":\"" + cloudRule.cloud.getUrl()
                + "/files/pic.jpg\",\"callback\":\"onSaved\",\"callback_id\":\"6\"}");
        // Saving first asks for the storage permission. The test grants it on the shadow, then
        // passes the grant to onRequestPermissionsResult with the activity's own request code,
        // which lets the save go on and answer onSaved.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("window.onSaved && window.onSaved({"));
    }

    @Test
    public void subscriptionListAnswersThePlansOnSale() throws Exception {
        // The cloud lists monthly in group vip with the offer half, marked default_selected. The
        // reply must carry these together with the price, and report the discount as offer_id.
        cloudRule.cloud.playProducts.add("groups", com.google.gson.JsonParser.parseString(
                "[{\"group_id\":\"vip\",\"products\":[{\"product_id\":\"monthly\",\"discount_id\":\"half\","
                        + "\"default_selected\":true}]}]"));
        Purchases.sellVip();
        ProfileCache.preload();
        // The test posts only once billing is connected, so the store's price can be part of the
        // reply.
        waitFor(() -> ProfileCache.INSTANCE.getBillingManager().isConnected());
        post("get_subscription_list", "{\"callback_id\":\"9\"}");
        waitFor(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("window.return_subscription_list"));
        String reply = web.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"product_id\":\"monthly\"") && reply.contains("\"offer_id\":\"half\"")
                && reply.contains("\"price\":9990000") && reply.contains("\"default_selected\":true"));
    }

    @Test
    public void anInvalidMessageIsDropped() throws Exception {
        String before = post("get_app_info", "{\"callback_id\":\"1\"}");
        // assertSame, not assertEquals: an unknown method and a null data field must both leave no
        // new script, so the very same string instance comes back.
        assertSame(before, post("delete_everything", "{\"x\":1}"));
        assertSame(before, post("get_app_info", "null"));
        // After logout, show_login has no user to answer with, so it opens LoginActivity instead.
        UserSessionManager.getInstance().logout();
        post("show_login", "{}");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
