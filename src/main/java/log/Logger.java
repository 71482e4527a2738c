/*
 * Static wrappers over android.util.Log, one per level; d alone logs under the fixed tag "BASE",
 * while the others pass the caller's tag straight through.
 */
package log;

import android.util.Log;

/** Tagged log of the router and native code. */
public class Logger {

    public static void d(String msg) {
        Log.d("BASE", msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
