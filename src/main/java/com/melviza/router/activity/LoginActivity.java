/*
 * Runs the social sign-in screen. A button click shows a loading dialog and hands off to the
 * Facebook, Google or VK helper, which reports back through the SocialLoginListener methods. When
 * a helper delivers a token, the screen sends a LoginRequest to the server. A success updates the
 * shared user session, notifies the static login callback, posts a SessionEvent and closes the
 * screen; a failure reports a generic message to the callback and then clears it. The loginType
 * field set on click decides which helper onActivityResult forwards results to.
 */
package com.melviza.router.activity;

import app.ui.binding.LoginBinding;

import discount.LoadingDialog2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.melviza.router.core.GUActivity;
import com.melviza.router.utils.RegionDetector;
import com.melviza.router.utils.UserSessionManager;
import com.melviza.router.utils.ViewUtilsKt;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.melviza.router.R;
import callback.LoginCallback;
import log.Logger;
import org.greenrobot.eventbus.EventBus;
import login.FacebookLogin;
import login.GoogleLogin;
import login.SocialLoginListener;
import login.VkLogin;
import api.ErrorResponse;
import discount2.UserInfoResponse;
import requests.LoginRequest;
import network.ResponseListener;
import util.DimensionUtils;
import widget.DebouncedClickListener;
import event.SessionEvent;

/**
 * 登录页，处理Facebook、Google、VK等第三方登录并展示登录协议。
 * 登录成功后更新全局会话并通知登录回调。
 */
@SuppressLint("NonConstantResourceId")
public class LoginActivity extends GUActivity implements SocialLoginListener {
    /**
     * Inflated in onCreate; applyWindowInsets and onLoginRequested read views through it, so they
     * must only run after onCreate.
     */
    private LoginBinding binding;

    /**
     * Replaced on each login button click; showError and finishIfNotLoading check it so a visible
     * dialog is dismissed before the failure report or the finish runs.
     */
    private LoadingDialog2 loadingDialog;

    private FacebookLogin facebookLogin;
    private GoogleLogin googleLogin;
    private VkLogin vkLogin;
    /**
     * Set by the two start methods; onActivityResult uses it to pick the helper that receives the
     * result, and onLoginRequested sends it to the server as the login type.
     */
    private String loginType;

    /**
     * Static so a caller can register it before this screen starts; it is cleared after a failure
     * report and when a finishing screen is destroyed, so a later login needs a new one.
     */
    private static LoginCallback loginCallback;

    /**
     * Any value other than facebook or google goes to showError, which dismisses the dialog and
     * reports failure without starting a helper.
     */
    private void startSocialLogin(String from) {
        Logger.debug("BASE", "Click login: " + from);
        loginType = from;
        if ("facebook".equals(from)) {
            facebookLogin = new FacebookLogin(this, this);
            facebookLogin.start(this);
        } else if ("google".equals(from)) {
            googleLogin = new GoogleLogin(this, this);
            googleLogin.start(this);
        } else {
            showError("illegal param");
        }
    }

    /**
     * VkLogin is built with only the activity and is given the login type in start; its result
     * comes back through onActivityResult.
     */
    private void startOAuthLogin(String from) {
        Logger.debug("BASE", "OAuth login by " + from);
        loginType = from;
        if ("vk".equals(from)) {
            vkLogin = new VkLogin(this);
            vkLogin.start(this, loginType);
        } else {
            showError("illegal param");
        }
    }

    /**
     * Reports only while a callback is registered and then clears it, so a second error in the
     * same attempt produces no further call. The raw message is only logged; the callback always
     * gets the localized login_failed text.
     */
    private void reportLoginFailure(String msg) {
        if (loginCallback != null) {
            Logger.error("BASE", "Login failed message: " + msg);
            loginCallback.onFailure(getString(R.string.login_failed));
            loginCallback = null;
        }
    }

    /**
     * While the loading dialog is up, the report waits until dismissal completes; the lambda
     * returns null because the completion block expects a return value.
     */
    private void showError(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissThen(() -> {
                reportLoginFailure(msg);
                return null;
            });
        } else {
            reportLoginFailure(msg);
        }
    }

    /**
     * Uses the same order as showError, so the dialog is closed before the screen finishes.
     */
    private void finishIfNotLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissThen(() -> {
                finish();
                return null;
            });
        } else {
            finish();
        }
    }

    /**
     * Moves the close button below the status bar or cutout: top margin = top inset + 4dp in
     * pixels, e.g. a 24px inset where 4dp is 8px gives 32px. The insets are returned as received.
     */
    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams)binding.close.getLayoutParams();
        param.topMargin = insets.getSystemWindowInsetTop() + DimensionUtils.dpToPx(v.getContext(), 4f);
        binding.close.setLayoutParams(param);
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtilsKt.applyInsetsPaddingTo(binding.getRoot(), binding.close);

        // 系统刘海
        binding.background.setOnApplyWindowInsetsListener(this::applyWindowInsets);

        binding.close.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                finish();
            }
        });

        binding.uaAndPp.setMovementMethod(LinkMovementMethod.getInstance());
        ViewUtilsKt.setHtmlText(binding.uaAndPp, getString(R.string.agreement_for_login), ContextCompat.getColor(this, R.color.link_normal), ContextCompat.getColor(this, R.color.link_press));

        // Checked by default; onLoginRequested forwards the helper's gdpr value only while it
        // stays checked.
        binding.gdprCheckbox.setChecked(true);

        binding.facebook.setOnClickListener(this::onFacebookClick);
        binding.google.setOnClickListener(this::onGoogleClick);

        // Only here is the VK button made visible and given a click handler, so VK login is
        // reachable only when RegionDetector reports Russia.
        if (RegionDetector.isRussia()) {
            binding.ruVk.setVisibility(View.VISIBLE);
            binding.ruVk.setOnClickListener(this::onVkClick);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For VK the request and result codes are not passed on; the helper is only told to finish
        // authorization. Any other combination, including a result with no login type set, logs
        // the codes and goes straight to reportLoginFailure.
        if ("facebook".equals(loginType) && facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        } else if ("google".equals(loginType) && googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
        } else if ("vk".equals(loginType) && vkLogin != null) {
            vkLogin.handleAuthResult(getApplicationContext(), true);
        } else {
            Logger.warn("BASE", "Login failed: mLoginType:" + loginType + " requestCode:" + requestCode + " resultCode:" + resultCode);
            reportLoginFailure("illegal param");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static callback so it does not outlive this screen; a screen recreated for a
        // configuration change keeps it.
        if (isFinishing()) {
            // Only a finishing screen clears the callback.
            loginCallback = null;
        }
    }

    @SensorsDataInstrumented
    private void onGoogleClick(View v) {
        // Each click builds a new dialog and overwrites the field, so showError and
        // finishIfNotLoading only see the latest one.
        loadingDialog = new LoadingDialog2(v.getContext(), false)
                .setTimeout(1000);
        loadingDialog.show();
        startSocialLogin("google");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onFacebookClick(View v) {
        loadingDialog = new LoadingDialog2(v.getContext(), false)
                .setTimeout(1000);
        loadingDialog.show();
        startSocialLogin("facebook");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onVkClick(View v) {
        loadingDialog = new LoadingDialog2(v.getContext(), false)
                .setTimeout(1000);
        loadingDialog.show();
        startOAuthLogin("vk");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * @param uid            第三方uid或者openid
     * @param loginType      指定登录方式
     * @param oauthToken     第三方授权token
     * @param email          用户邮箱
     * @param gdpr           勾选GDPR时使用此字段
     * @param code           sdk code
     * @param currentAccount 当前用户账号
     */
    private void sendLoginRequest(String uid, String loginType, String oauthToken,
        String email, String gdpr, String code, String currentAccount) {

        // Only uid, loginType and oauthToken turn from null into empty strings; email, gdpr, code
        // and currentAccount reach LoginRequest as given. The loginType parameter shadows the
        // field of the same name.
        final String nonNullUid = uid == null ? "" : uid;
        final String nonNullLoginType = loginType == null ? "" : loginType;
        final String nonNullOauthToken = oauthToken == null ? "" : oauthToken;

        Logger.debug("BASE", "Login by: " + nonNullLoginType + " uid: " + nonNullUid);
        // The anonymous listener reaches the outer screen through the static notifyError and
        // finishAfterLogin helpers. Network errors and server error responses both end in
        // showError, so the callback gets the same failure text for either.
        LoginRequest request = new LoginRequest(nonNullUid, nonNullLoginType, nonNullOauthToken, email, gdpr, code, currentAccount, new ResponseListener<UserInfoResponse>() {
            @Override
            public void onError(@NonNull VolleyError error) {
                error.printStackTrace();
                notifyError(LoginActivity.this, error.getMessage());
            }

            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                notifyError(LoginActivity.this, error.message);
            }

            @Override
            public void onSuccess(@NonNull UserInfoResponse response) {
                // Same success steps as onLoginSuccess: session first, then the callback, then the
                // SessionEvent, then the finish.
                UserSessionManager.getInstance().updateLoginState(response.getUserInfo());
                if (loginCallback != null) {
                    loginCallback.onSuccess(response.getUserInfo());
                }
                EventBus.getDefault().post(new SessionEvent());
                finishAfterLogin(LoginActivity.this);
            }
        });
        addRequest(request);
    }

    // ======================= SocialLoginListener =======================

    @Override
    public void onLoginSuccess(UserInfoResponse response) {
        // Handles a helper that completes login on its own with user info, so no LoginRequest is
        // sent from here.
        UserSessionManager.getInstance().updateLoginState(response.getUserInfo());
        if (loginCallback != null) {
            loginCallback.onSuccess(response.getUserInfo());
        }
        EventBus.getDefault().post(new SessionEvent());
        finishIfNotLoading();
    }

    @Override
    public void onLoginError(@NonNull String msg) {
        showError(msg);
    }

    @Override
    public void onLoginRequested(String oauthToken, String uid, String code, String gdpr, String email) {
        // An unchecked box sends an empty gdpr value; currentAccount is always null from this
        // path.
        String gdprParam = binding.gdprCheckbox.isChecked() ? gdpr : "";
        sendLoginRequest(uid, loginType, oauthToken, email, gdprParam, code, null);
    }

    /**
     * 设置登录回调，在登录成功时返回用户信息。
     */
    public static void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    static void notifyError(LoginActivity activity, String msg) {
        activity.showError(msg);
    }

    static void finishAfterLogin(LoginActivity activity) {
        activity.finishIfNotLoading();
    }

    /**
     * Returns null after a failure report or once a finishing screen has been destroyed.
     */
    static LoginCallback getLoginCallback() {
        return loginCallback;
    }
}
