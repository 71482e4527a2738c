/*
 * Handles a tap on the skip label of a skipable splash ad: records the skip for the banner, clears
 * the fragment's adShown flag, and rechecks whether main can be entered.
 */
package app.launch;

import android.view.View;

import analytics.ActivityTracker;

import widget.DebouncedClickListener;

class SplashSkipClickListener extends DebouncedClickListener {
    final SplashImageListener listener;

    SplashSkipClickListener(SplashImageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDebouncedClick(View view) {
        ActivityTracker.getInstance().trackBannerSkip(listener.banner.id);
        listener.fragment.adShown = false;
        listener.fragment.tryEnterMain();
    }
}
