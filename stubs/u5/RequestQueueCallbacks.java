/* Stand-in for the maker's network library, which no open registry serves: queue callbacks. */
package u5;

public final class RequestQueueCallbacks {
    private RequestQueueCallbacks() {}

    public interface Listener {
        /** A request waited waitTime ms in the queue before it was sent. */
        void onWaitTooLong(String url, long waitTime);

        void onResult(String url, boolean success, long runTime);

        /** True to leave this request out of the two reports above. */
        boolean shouldIgnore(String url, String tag);
    }

    /** Makes the HTTP stack the queue sends its requests with. */
    public interface HandlerFactory {
        com.android.volley.toolbox.BaseHttpStack create();
    }
}
