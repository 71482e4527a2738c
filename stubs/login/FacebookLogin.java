/*
 * Stand-in for the Facebook sign-in SDK, which no open registry serves: see SocialLogin.
 */
package login;

import android.app.Activity;
import android.content.Intent;

public class FacebookLogin {
    private final SocialLoginListener listener;

    public FacebookLogin(Activity activity, SocialLoginListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        SocialLogin.signIn("facebook", listener);
    }

    /** The stand-in answers without a sign-in screen: no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
