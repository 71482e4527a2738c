/*
 * Displays a loaded splash banner image and starts its countdown. Once the bitmap arrives and the
 * fragment is still attached, it sets adShown to block entry to main, raises the banner's stored
 * show count and records a show event. It then sets up the label: a clickable skip button for
 * skipable banners, or a plain timer otherwise. SplashCountdownTimer and SplashSkipClickListener
 * hold this instance to reach the fragment and banner, and either one clears adShown and retries
 * entry.
 */
package app.launch;

import com.melviza.router.R;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;

import analytics.ActivityTracker;

import com.melviza.router.utils.AccountUtils;

import app.model.PromotionBanner;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SplashImageListener extends SimpleImageLoadingListener {
    final SplashFragment fragment;
    final PromotionBanner banner;

    SplashImageListener(SplashFragment fragment, PromotionBanner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || fragment.isDetached() || fragment.getContext() == null) {
            return;
        }

        fragment.adShown = true;
        // A read-then-write on the per-banner counter, keyed by banner id.
        int oldAdShowCount = AccountUtils.getBannerShowCount(banner.id);
        AccountUtils.setBannerShowCount(banner.id, oldAdShowCount + 1);
        fragment.binding.statusBar.setVisibility(View.VISIBLE);
        fragment.binding.splashImage.setVisibility(View.VISIBLE);
        fragment.binding.splashImage.setImageBitmap(loadedImage);
        ActivityTracker.getInstance().trackBannerShow(banner.id);

        fragment.binding.splashSkip.setVisibility(View.VISIBLE);
        if (banner.skipable) {
            fragment.binding.splashSkip.setText(
                    fragment.getString(R.string.splash_skip_template, banner.displayDuration));
            fragment.binding.splashSkip.setOnClickListener(new SplashSkipClickListener(this));
            fragment.binding.splashSkip.setBackgroundResource(R.drawable.bg_splash_screen_skip);
        } else {
            fragment.binding.splashSkip.setText(
                    fragment.getString(R.string.splash_time_template, banner.displayDuration));
            fragment.binding.splashSkip.setOnClickListener(null);
            fragment.binding.splashSkip.setBackgroundResource(R.drawable.bg_splash_screen_skip_unclickable);
        }

        // displayDuration is in seconds; for example, 5 gives 5000 ms with a tick each second. A
        // skip click does not stop this timer, so its finish still calls tryEnterMain later.
        CountDownTimer timer = new SplashCountdownTimer(this, banner.displayDuration * 1000L, 1000L);
        timer.start();

        SplashFragment.lastAdId = banner.id;
    }
}
