package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's plain key-value settings (the feedback's last account and game, say). */
public class Preferences {
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
