package widget;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a tap coming within half a second of the last one it took. */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClick = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MS) return;
        lastClick = now;
        onDebouncedClick(v);
    }

    protected abstract void onDebouncedClick(View v);
}
