/* Stand-in for the maker's logging library, which no open registry serves. */
package v4;

import android.util.Log;

public final class ConsoleLog {
    private ConsoleLog() {}

    public static void debug(String msg) {
        Log.d("ConsoleLog", msg);
    }
}
