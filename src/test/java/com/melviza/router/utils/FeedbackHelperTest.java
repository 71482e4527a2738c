/*
 * Checks that FeedbackHelper.postLackOfGame reaches the local cloud. The posted JSON must carry
 * the device id, the content, the last game as an extra and a logcat.log attachment. A second test
 * checks that a debuggable build's first post is answered with status 200. Each test calls signIn
 * first, so the post is made after real auth data has been fetched from the cloud and saved.
 */
package com.melviza.router.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.CloudRule.waitFor;

import android.content.pm.ApplicationInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melviza.router.core.GUApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicReference;

import api.AuthResult;
import cloudapi.FeedbackApi;
import requests.AuthRequest;
import testing.CloudRule;
import u5.RequestQueue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelperTest {
    @Rule public final CloudRule cloudRule = new CloudRule();

    /**
     * Sends an AuthRequest through the app's request queue and saves the returned authData with
     * AccountUtils; both failure branches are empty, so a failed sign-in only leaves the wait to
     * run out.
     */
    private static void signIn() throws Exception {
        AtomicReference<AuthResult> auth = new AtomicReference<>();
        RequestQueue.getInstance(GUApplication.getInstance()).add(new AuthRequest(
                new callbacks.ResponseListener<AuthResult>() {
                    @Override public void onNetworkError(com.android.volley.VolleyError error) {}

                    @Override public void onFailure(api.ErrorResponse error) {}

                    @Override public void onSuccess(AuthResult result) { auth.set(result); }
                }));
        waitFor(() -> auth.get() != null);
        AccountUtils.saveAuthData(auth.get().authData);
    }

    @Test
    public void feedbackReachesTheCloudWithTheLog() throws Exception {
        signIn();
        FeedbackHelper.postLackOfGame(GUApplication.getInstance(), "no game here", "acc", "game", "me");
        // FeedbackApi.of exposes what the cloud has received; its feedbacks list fills
        // asynchronously, hence the wait.
        FeedbackApi api = FeedbackApi.of(cloudRule.cloud);
        waitFor(() -> !api.feedbacks.isEmpty());

        JsonObject feedback = api.feedbacks.get(0);
        assertEquals(DeviceInfo.getDeviceId(), feedback.get("device_id").getAsString());
        assertEquals("no game here", feedback.getAsJsonObject("data").get("content").getAsString());
        assertEquals("game", feedback.getAsJsonObject("extras").get("LastGame").getAsString());
        // Every attachment is scanned for the name logcat.log, so the order of attachments does
        // not matter.
        boolean logAttached = false;
        for (JsonElement attachment : feedback.getAsJsonArray("attachments")) {
            logAttached |= attachment.getAsJsonObject().get("name").getAsString().equals("logcat.log");
        }
        assertTrue(logAttached);
    }

    @Test
    public void aDebugBuildSendsItsFirstFeedbackWithAFetchedToken() throws Exception {
        signIn();
        // Setting FLAG_DEBUGGABLE on the application's live ApplicationInfo makes this post run as
        // a debug build would.
        GUApplication.getInstance().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        FeedbackHelper.postLackOfGame(GUApplication.getInstance(), "no game here", null, null, null);
        // the feedback client logs each post in debug mode: the first one is taken
        waitFor(() -> !ShadowLog.getLogsForTag("FeedbackClient").isEmpty());
        // The first logged post must contain ": 200 ", the status of its answer; the message also
        // serves as the assertion's failure text.
        String post = ShadowLog.getLogsForTag("FeedbackClient").get(0).msg;
        assertTrue(post, post.contains(": 200 "));
    }
}
