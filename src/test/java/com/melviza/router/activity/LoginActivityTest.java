/*
 * Runs the login screen against a fake cloud with a stubbed social account and records what the
 * static login callback receives: a user on success, a message on failure. Each test sets the
 * google account before clicking the google button, so the outcome depends only on that account.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.CloudRule.waitFor;

import com.melviza.router.R;
import com.melviza.router.utils.UserSessionManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.model.UserInfo2;
import callback.LoginCallback;
import login.SocialLogin;
import testing.CloudRule;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public final CloudRule cloudRule = new CloudRule();
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void openSession() throws Exception {
        Session.open();
        // The callback is static and set before any screen exists, which is what lets a recreated
        // screen still report to it.
        LoginActivity.setLoginCallback(new LoginCallback() {
            @Override public void onSuccess(UserInfo2 user) { answer.set(user); }

            @Override public void onFailure(String message) { answer.set(message); }
        });
    }

    @Test
    public void googleSignInEndsLoggedInWithTheReplacementsUser() throws Exception {
        SocialLogin.setAccount("google", new SocialLogin.Account("g-1", "google-token", "ann@mail.example"));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.google).performClick();
        waitFor(() -> answer.get() != null);
        UserInfo2 user = (UserInfo2) answer.get();
        // The user id is the provider name and the account id joined by a colon.
        assertEquals("google:g-1", user.userId);
        // The session keeps the account's email as its login id.
        assertEquals("ann@mail.example", UserSessionManager.getInstance().getUser().loginId);
        waitFor(screen::isFinishing);
    }

    @Test
    public void aScreenRecreatedForAConfigurationChangeStillAnswersTheCaller() throws Exception {
        SocialLogin.setAccount("google", new SocialLogin.Account("g-1", "google-token", "ann@mail.example"));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Recreation replaces the activity instance; controller.get() then returns the new one,
        // and that is the one clicked.
        controller.recreate(); // the phone is rotated
        controller.get().findViewById(R.id.google).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals("google:g-1", ((UserInfo2) answer.get()).userId);
    }

    @Test
    public void withNoAccountTheCallbackFailsAndTheScreenStays() throws Exception {
        // A null account makes the social sign-in fail before any user is created.
        SocialLogin.setAccount("google", null);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.google).performClick();
        waitFor(() -> answer.get() != null);
        assertEquals(screen.getString(R.string.login_failed), answer.get());
        assertFalse(screen.isFinishing());
        assertTrue(UserSessionManager.getInstance().getUser() == null);
    }
}
