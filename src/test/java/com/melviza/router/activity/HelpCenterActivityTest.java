/*
 * Checks which page the help screen's web view loads for the plain help entry and for a
 * new-feedback entry point.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melviza.router.R;
import com.melviza.router.utils.FeedbackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    /**
     * Builds the help screen from a captured intent and reads the last URL its web view was asked
     * to load.
     */
    private static String loadedUrl(Intent intent) {
        HelpCenterActivity screen =
                Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get();
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void opensTheHelpCentreAndTheNewFeedbackPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HelpCenterActivity.start(host);
        // Each getNextStartedActivity call takes the intent off the queue, so the next check sees
        // only the one started after it.
        assertEquals("https://api.example/happ/feedback",
                loadedUrl(shadowOf(host).getNextStartedActivity()));

        // The entry name is added as a query along with action=add, while the null third argument
        // adds nothing.
        FeedbackHelper.INSTANCE.openHelpCenter(host, "ErrorCode", null);
        assertEquals("https://api.example/happ/feedback?action=add&entry=ErrorCode",
                loadedUrl(shadowOf(host).getNextStartedActivity()));
    }
}
