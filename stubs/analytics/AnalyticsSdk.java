/*
 * Stand-in for the analytics SDK that AnalyticsTracker uses, which no open registry serves. With
 * no route to its service it sends nothing.
 */
package analytics;

import android.content.Context;

import java.util.Map;

public final class AnalyticsSdk {

    private AnalyticsSdk() {}

    public static void setLogLevel(int level) {
    }

    /** Refuses an empty key, as the SDK's setup would. */
    public static AnalyticsSdk create(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("no key");
        return new AnalyticsSdk();
    }

    public void identify(String id) {
    }

    public void setEnabled(boolean on) {
    }

    public void track(String name, Map<String, Object> properties) {
    }
}
