/*
 * Sends banner events to EventTracker through one shared instance: each public method logs a fixed
 * event name with the banner's id under the key banner_id.
 */
package analytics;

import com.melviza.router.utils.EventTracker;

import kotlin.Pair;

/** Reports what the user did with a promotion banner (a campaign, an "activity"). */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void trackBannerShow(String bannerId) {
        track("banner_show", bannerId);
    }

    public void trackBannerClick(String bannerId) {
        track("banner_click", bannerId);
    }

    public void trackBannerSkip(String bannerId) {
        track("banner_skip", bannerId);
    }

    /**
     * The one path to EventTracker, so show, click and skip events all carry the same banner_id
     * key.
     */
    private static void track(String event, String bannerId) {
        EventTracker.INSTANCE.logEvent(event, new Pair<>("banner_id", bannerId));
    }
}
