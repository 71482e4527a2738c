/*
 * Starts the about screen with one saved channel whose store link is registered as resolvable,
 * then checks the version label and that the update row opens that link.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.melviza.router.R;
import com.melviza.router.utils.AccountUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.ChannelConfig;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionAndTheUpdateRowOpensTheStore() throws Exception {
        ChannelConfig play = new ChannelConfig();
        play.channel = "googleplay";
        play.intents = new String[] {"market://details?id=com.melviza.router"};
        AccountUtils.saveChannels(Collections.singletonList(play));
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // URI_INTENT_SCHEME parses the saved string into the same intent the package manager is
        // taught to resolve below.
        Intent store = Intent.parseUri(play.intents[0], Intent.URI_INTENT_SCHEME);
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // Registers a store activity for that intent, so a lookup made when the row is clicked
        // finds a handler.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        assertTrue(((TextView) screen.findViewById(R.id.app_version)).getText().toString().contains("3.13.8"));
        screen.findViewById(R.id.update_app).performClick();
        // Only the data URI is compared, so any flags or package the screen adds to its intent do
        // not matter.
        assertEquals(store.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
