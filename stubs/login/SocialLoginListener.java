/*
 * Stand-in for the sign-in SDKs (Google, Facebook, VK), which no open registry serves: what a
 * sign-in tells the login screen.
 */
package login;

import discount2.UserInfoResponse;

public interface SocialLoginListener {
    void onLoginSuccess(UserInfoResponse response);

    void onLoginError(String msg);

    /** The service signed the user in; the app now signs in to its own account with this. */
    void onLoginRequested(String oauthToken, String uid, String code, String gdpr, String email);
}
