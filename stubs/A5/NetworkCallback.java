/* Stand-in for the maker's network library, which no open registry serves: its log callback. */
package A5;

public interface NetworkCallback {
    void onLog(String tag, String msg);

    void onWarn(String tag, String msg);

    void onInfo(String tag, String msg);
}
