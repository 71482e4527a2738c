/*
 * Stand-in for the VK sign-in (an OAuth web sign-in), which cannot run here: see SocialLogin.
 * The activity that starts it takes its answer.
 */
package login;

import android.app.Activity;
import android.content.Context;

public class VkLogin {
    private final SocialLoginListener listener;

    public VkLogin(Activity activity) {
        listener = (SocialLoginListener) activity;
    }

    public void start(Activity activity, String loginType) {
        SocialLogin.signIn(loginType, listener);
    }

    /** The stand-in answers without a browser round trip: no result to take. */
    public void handleAuthResult(Context context, boolean success) {
    }
}
