/*
 * Drives the splash ad countdown label. Each tick rewrites it with the whole seconds left. On
 * finish it shows 0, clears the fragment's adShown flag and asks the fragment to try entering
 * main. The fragment and banner are reached through the SplashImageListener that started it, and
 * nothing changes once the fragment has no context.
 */
package app.launch;

import com.melviza.router.R;

import android.os.CountDownTimer;

class SplashCountdownTimer extends CountDownTimer {
    final SplashImageListener listener;

    SplashCountdownTimer(SplashImageListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // A detached fragment has no strings or views to update, so the finish does not clear
        // adShown either.
        if (listener.fragment.getContext() == null) return;

        if (listener.banner.skipable) {
            listener.fragment.binding.splashSkip.setText(
                    listener.fragment.getString(R.string.splash_skip_template, 0));
        } else {
            listener.fragment.binding.splashSkip.setText(
                    listener.fragment.getString(R.string.splash_time_template, 0));
        }
        listener.fragment.adShown = false;
        listener.fragment.tryEnterMain();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener.fragment.getContext() == null) return;

        if (listener.banner.skipable) {
            listener.fragment.binding.splashSkip.setText(
                    listener.fragment.getString(R.string.splash_skip_template, millisUntilFinished / 1000L));
        } else {
            listener.fragment.binding.splashSkip.setText(
                    listener.fragment.getString(R.string.splash_time_template, millisUntilFinished / 1000L));
        }
    }
}
