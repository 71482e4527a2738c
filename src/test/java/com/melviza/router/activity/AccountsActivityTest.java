/*
 * Signs a user in through the fake cloud, saves an account page address, and then checks the
 * accounts screen twice. Deleting opens that page in a started activity under the "url" extra, and
 * once the fake signs the device out, the screen closes itself after its next resume.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melviza.router.R;
import com.melviza.router.utils.AccountUtils;
import com.melviza.router.utils.DeviceInfo;
import com.melviza.router.utils.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import api.AccountInfo;
import testing.CloudRule;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {
    @Rule public final CloudRule cloudRule = new CloudRule();

    @Test
    public void deleteOpensTheAccountPageAndAVanishedUserClosesTheScreen() throws Exception {
        Session.open();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", "u1");
        cloudRule.cloud.users.put("u1", user);
        cloudRule.cloud.signIn(DeviceInfo.getDeviceId(), "u1");
        UserSessionManager.getInstance().fetchUserInfo(true, null);
        // The screen is built only after the user is loaded, so it starts with a signed-in user.
        waitFor(() -> UserSessionManager.getInstance().getUser() != null);
        AccountInfo config = new AccountInfo();
        config.accountPage = new AccountInfo.Page();
        config.accountPage.url = "https://api.example/happ/account";
        AccountUtils.saveConfig(config);

        ActivityController<AccountsActivity> controller =
                Robolectric.buildActivity(AccountsActivity.class).setup();
        AccountsActivity screen = controller.get();
        screen.findViewById(R.id.delete_account).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://api.example/happ/account", page.getStringExtra("url"));

        cloudRule.cloud.signIn(DeviceInfo.getDeviceId(), null); // the account was deleted there
        // The pause and resume give the screen a resume on which it sees the signed-out device;
        // the wait covers that check finishing in the background.
        controller.pause().resume();
        waitFor(screen::isFinishing);
    }
}
