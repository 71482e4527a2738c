/*
 * Checks what the application sets up when it starts. The tests confirm that SDK init runs to its
 * end and that notification channels exist. They also check that the network layer points at the
 * test cloud and applies host pins from a stored config, and that the application keeps the React
 * context once it is created. A second test checks that receivers registered through the
 * application are not exported.
 */
package com.melviza.router.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.ReactInstanceManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.List;

import B5.RequestParams;
import testing.CloudRule;
import x5.NetworkClient;

@RunWith(RobolectricTestRunner.class)
public class GUApplicationTest {
    @Rule public final CloudRule cloudRule = new CloudRule() {
        @Override
        protected void before() throws Throwable {
            // A config from an earlier start, with a host pinned to an address.
            GUApplication.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .putInt("data_version", 1)
                    .putString("config", "{\"host_entries\":[{\"domain\":\"cdn.example\",\"ip\":\"127.0.0.2\"}]}")
                    .commit();
            // Called after the commit, so the config is already written when the rule's own setup
            // starts.
            super.before();
        }
    };

    @Test
    public void initSdksRunsToItsEnd() {
        assertTrue(GUApplication.appReady);
        assertTrue(ImageLoader.getInstance().isInited());
        NotificationManager notifications = (NotificationManager)
                GUApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // One lookup per channel id; the id doubles as the assertion message, so a failure names
        // the missing channel.
        for (String channel : new String[] {"download", "notice", "vip", "accelerate"}) {
            assertNotNull(channel, notifications.getNotificationChannel(channel));
        }
        RequestParams params = NetworkClient.getParams();
        assertEquals(cloudRule.cloud.getUrl(), params.serverUrl);
        assertEquals(Collections.singletonList("127.0.0.2"), params.dns.get("cdn.example"));
        // api.example gets a DNS entry even though the stored config never names it.
        assertTrue(params.dns.containsKey("api.example"));
        // Requests to the API host are rewritten to the test cloud, and the path is kept.
        assertEquals(cloudRule.cloud.getUrl() + "/app/config",
                NetworkClient.rewrite("https://api.example/app/config"));
        // The listener that initSdks adds hands the React context on once React Native makes it.
        ReactInstanceManager react =
                GUApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        // The context is created here, so assertSame shows the application holds that very
        // instance.
        react.createReactContextInBackground();
        assertSame(react.getCurrentReactContext(), GUApplication.getInstance().getReactContext());
    }

    @Test
    public void receiversTheAppRegistersTakeNoBroadcastsFromOtherApps() {
        GUApplication app = GUApplication.getInstance();
        // The receiver is registered through the application with no flags, so the export setting
        // checked below has to come from the application's own registration path.
        app.registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {}
        }, new IntentFilter("com.melviza.router.TEST"));
        List<ShadowApplication.Wrapper> receivers = Shadows.shadowOf(app).getRegisteredReceivers();
        // The last recorded receiver is the one just added. Masking with both export flags keeps
        // only the export choice, which must be RECEIVER_NOT_EXPORTED.
        int flags = receivers.get(receivers.size() - 1).flags;
        assertEquals(Context.RECEIVER_NOT_EXPORTED, flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED));
    }
}
