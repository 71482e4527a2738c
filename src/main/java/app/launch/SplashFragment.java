/*
 * Runs the launch gate. When the view is created it starts an optional splash ad, authenticates,
 * then fetches config, and hands over to MainActivity's intent handling once isEnterBlocked turns
 * false. Four flags decide entry: GUApplication.canEnterMain, configReady, retriesExhausted and
 * adShown. tryEnterMain is called wherever one of them may have changed. Failures go through
 * handleRetry, which re-authenticates up to three times and then shows a failure screen with a
 * manual retry button; the ad helper classes write adShown and binding directly.
 */
package app.launch;

import base.BaseFragment;

import app.ui.binding.FragmentSplashBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import analytics.ActivityTracker;
import log.Logger;

import com.android.volley.VolleyError;
import com.melviza.router.activity.LogExportActivity;
import com.melviza.router.activity.MainActivity;
import com.melviza.router.activity.WebViewActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;
import com.melviza.router.utils.DeepLinkHandler;
import com.melviza.router.utils.GrayscaleUtils;
import com.melviza.router.utils.ResponseUtils;
import com.melviza.router.utils.UserSessionManager;

import app.model.PromotionBanner;

import api.AccountInfo;
import api.AuthResult;
import api.ErrorResponse;

import requests.AuthRequest;
import requests.ConfigRequest;

import app.discount.ProfileCache;

import u5.RequestQueue;

import util.ScreenUtils;
import util.StringUtils;

import callbacks.ResponseListener;
import widget.DebouncedClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SplashFragment extends BaseFragment {
    /**
     * Package-visible so the splash listener and timer classes can update the views.
     */
    FragmentSplashBinding binding;
    /**
     * Set when account config is available, whether cached, freshly fetched or replaced by the
     * upgrade-needed path.
     */
    private boolean configReady = false;
    private boolean retriesExhausted = false;
    /**
     * True while a splash ad image is displayed; it blocks entry until the countdown ends, skip is
     * tapped or the jump button is clicked.
     */
    boolean adShown = false;
    /**
     * This counter is never reset. Once it passes 3, every later failure, including after a manual
     * retry, shows the failure screen again immediately.
     */
    private int retryCount = 0;
    /**
     * Static and shared: cleared at the start of showSplashAd and set to the banner id once the ad
     * image or jump button has loaded.
     */
    public static String lastAdId;

    /**
     * Returns silently without a context. An upgrade-needed failure skips config and goes straight
     * to openMainActivity; other failures and network errors go to handleRetry. Success saves auth
     * data, updates or clears the session depending on userInfo, then chains into fetchConfig.
     */
    private void authenticate() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        RequestQueue.getInstance(ctx).add(new AuthRequest(new ResponseListener<AuthResult>() {
            @Override
            public void onNetworkError(@NonNull VolleyError volleyError) {
                Logger.error("BASE", "Auth failed, net error:" + volleyError.getMessage());
                volleyError.printStackTrace();
                handleRetry();
            }

            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                if (ResponseUtils.needsUpgrade(error)) {
                    Logger.warn("BASE", "Auth failed, need upgrade");
                    openMainActivity();
                } else {
                    Logger.error("BASE", "Auth failed, show failed UI");
                    handleRetry();
                }
            }

            @Override
            public void onSuccess(@NonNull AuthResult authResult) {
                Logger.info("BASE", "Auth success");
                AccountUtils.saveAuthData(authResult.authData);
                if (StringUtils.isValid(authResult.userInfo)) {
                    UserSessionManager.getInstance().updateLoginState(authResult.userInfo);
                } else {
                    UserSessionManager.getInstance().logout();
                }
                fetchConfig();
            }
        }));
    }

    /**
     * Does nothing unless canEnterMain is set and the host is a MainActivity, so no navigation
     * happens from any other host.
     */
    private void openMainActivity() {
        if (GUApplication.canEnterMain && getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).handleIntent();
            }
        }
    }

    /**
     * Cached account info marks config ready at once and tries entering, while the request still
     * runs to refresh it. Because configReady is then true, later failures of that request do not
     * trigger retries.
     */
    private void fetchConfig() {
        if (AccountUtils.getAccountInfo() != null) {
            this.configReady = true;
            tryEnterMain();
        }
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        RequestQueue.getInstance(ctx).add(new ConfigRequest(new ResponseListener<AccountInfo>() {

            @Override
            public void onNetworkError(@NonNull VolleyError volleyError) {
                Logger.error("BASE", "Config get failed, net error:" + volleyError.getMessage());
                volleyError.printStackTrace();
                if (!configReady) {
                    handleRetry();
                }
            }

            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                if (ResponseUtils.needsUpgrade(error)) {
                    Logger.warn("BASE", "Config get failed, need upgrade");
                    // The upgrade path opens main only once, and the return keeps it from reaching
                    // the retry below.
                    if (!configReady) {
                        configReady = true;
                        openMainActivity();
                    }
                    return;
                } else {
                    Logger.error("BASE", "Config get failed, invalid: " + error);
                }
                if (!configReady) {
                    handleRetry();
                }
            }

            @Override
            public void onSuccess(@NonNull AccountInfo accountInfo) {
                Logger.info("BASE", "Config get success");
                AccountUtils.saveConfig(accountInfo);
                // Applies or resets grayscale on the activity according to the config just saved.
                if (getActivity() != null) {
                    if (AccountUtils.isGrayscaleEnabled()) {
                        GrayscaleUtils.applyToActivity(getActivity());
                    } else {
                        GrayscaleUtils.resetActivity(getActivity());
                    }
                }
                configReady = true;
                tryEnterMain();
            }
        }));
    }

    /**
     * For example, the first three failures raise retryCount to 1, 2 and 3 and re-authenticate;
     * the fourth makes it 4, which exceeds 3, so the failure screen is shown instead.
     */
    private void handleRetry() {
        retryCount++;
        if (retryCount > 3) {
            retriesExhausted = true;
            if (getActivity() != null && !getActivity().isFinishing()) {
                binding.failedContainer.setVisibility(View.VISIBLE);
                binding.retry.setEnabled(true);
                binding.splashContainer.setVisibility(View.GONE);
                binding.splashImage.setVisibility(View.GONE);
                binding.statusBar.setVisibility(View.GONE);
                binding.splashSkip.setVisibility(View.GONE);
                // Long-pressing the image on the failure screen opens log export; returning false
                // leaves the long click unconsumed.
                binding.imageView.setOnLongClickListener(v -> {
                    LogExportActivity.start(v.getContext());
                    return false;
                });
            }
            return;
        }
        // Re-authentication happens only while entry is still blocked. Both flags are reset first,
        // so the new attempt must make config ready again.
        if (isEnterBlocked()) {
            this.configReady = false;
            this.retriesExhausted = false;
            binding.retry.setEnabled(false);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            authenticate();
        }
    }

    /**
     * If the disk cache has no entry for imgUrl, the image is requested without a listener and the
     * method returns, so no ad shows on this pass.
     */
    private void showSplashAd() {
        // Cleared first so an id from an earlier run does not remain when no ad is shown.
        lastAdId = null;
        PromotionBanner ad = AccountUtils.getSplashBanner();
        if (ad == null || getActivity() == null) {
            return;
        }

        ImageSize screenSize = new ImageSize(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
        ImageSize targetSize = new ImageSize(
                ScreenUtils.dpToPx(getActivity(), 320f),
                ScreenUtils.dpToPx(getActivity(), 53f));

        // Prefetches an uncached button image without a listener; unlike the main image, this does
        // not stop the method.
        if (!TextUtils.isEmpty(ad.buttonUrl)
                && ImageLoader.getInstance().getDiskCache().get(ad.buttonUrl) == null) {
            ImageLoader.getInstance().loadImage(ad.buttonUrl, targetSize, null);
        }

        if (!TextUtils.isEmpty(ad.imgUrl)
                && ImageLoader.getInstance().getDiskCache().get(ad.imgUrl) == null) {
            ImageLoader.getInstance().loadImage(ad.imgUrl, screenSize, null);
            return;
        }

        // Ad display continues only for the single channel value tested here; other channels stop
        // after the prefetching above.
        if (!"googleplay".equals(AccountUtils.getChannel())) {
            return;
        }

        SplashImageListener imageListener = new SplashImageListener(this, ad);

        // The button is shown only when jumpUrl is non-blank. A click ends the ad state and tries
        // entering main before opening the target.
        SimpleImageLoadingListener jumpButtonListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null || isDetached() || getContext() == null) return;
                if (StringUtils.isNonBlank(ad.jumpUrl)) {
                    binding.jump.setVisibility(View.VISIBLE);
                    binding.jump.setImageBitmap(loadedImage);
                    binding.jump.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onDebouncedClick(View v) {
                            ActivityTracker.getInstance().trackBannerClick(ad.id);
                            binding.jump.setClickable(false);
                            adShown = false;
                            tryEnterMain();
                            if (DeepLinkHandler.isCustomScheme(ad.jumpUrl)) {
                                DeepLinkHandler.handleDeepLink(getActivity(), ad.jumpUrl);
                            } else {
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    WebViewActivity.start(activity, "", ad.jumpUrl);
                                }
                            }
                            // This is set after tryEnterMain above has already run, so if
                            // canEnterMain was false at that call, entry is not retried from this
                            // click.
                            GUApplication.canEnterMain = true;
                        }
                    });
                }
                // Set even when jumpUrl is blank, as long as the button image loaded.
                lastAdId = ad.id;
            }
        };

        // Reaching this point means the main image was found in the disk cache, so this load is
        // served from there.
        if (!TextUtils.isEmpty(ad.imgUrl)) {
            ImageLoader.getInstance().loadImage(ad.imgUrl, screenSize, imageListener);
        }
        if (!TextUtils.isEmpty(ad.buttonUrl)) {
            ImageLoader.getInstance().loadImage(ad.buttonUrl, targetSize, jumpButtonListener);
        }
    }

    /**
     * Called from auth and config callbacks, skip clicks, the countdown finish and the jump
     * button; it does nothing while any blocking flag holds.
     */
    void tryEnterMain() {
        if (isEnterBlocked()) {
            return;
        }
        Logger.info("UI", "Start enter main fragment");
        openMainActivity();
    }

    /**
     * For example, with canEnterMain true, config ready and retries not exhausted, a displayed ad
     * (adShown true) still blocks entry until it ends.
     */
    public boolean isEnterBlocked() {
        return !GUApplication.canEnterMain
                || !this.configReady
                || this.retriesExhausted
                || this.adShown;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSplashBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.retry.setEnabled(true);
        // A manual retry clears both flags and disables the button until the next failure screen
        // enables it. retryCount is not reset, so a single further failure brings the screen back.
        binding.retry.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                Logger.warn("UI", "Splash screen click to retry");
                configReady = false;
                retriesExhausted = false;
                binding.retry.setEnabled(false);
                authenticate();
            }
        });
        // The ad load and authentication both run asynchronously, so these calls only start the
        // work.
        if (getActivity() != null) {
            showSplashAd();
            authenticate();
            tryEnterMain();
            ProfileCache.preload();
        }
    }
}
