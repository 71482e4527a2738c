package app.util;

/** The app's logging, on Android's log. */
public final class Log {

  private Log() {}

  public static void i(String tag, String message) {
    android.util.Log.i(tag, message);
  }
}
