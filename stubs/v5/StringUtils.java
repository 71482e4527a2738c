/* Stand-in for the maker's network library, which no open registry serves: its log hook. */
package v5;

public final class StringUtils {
    private static volatile LogListener logListener;

    private StringUtils() {}

    public interface LogListener {
        void onLog(String msg);
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /** The library's own warnings go to the listener the app set. */
    public static void log(String msg) {
        LogListener l = logListener;
        if (l != null) l.onLog(msg);
    }
}
