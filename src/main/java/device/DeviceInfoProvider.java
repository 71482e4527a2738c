package device;

import android.content.Context;

import java.io.File;

import p4.JsBundleConfig;

/** The React Native bundle the app runs: a downloaded one in its files, else the built-in one. */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    private static final String PREFS = "rn_bundle";
    /** The version of the bundle that ships inside the app. */
    private static final int BUILT_IN_VERSION = 1;

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public boolean hasLocalBundle(Context context) {
        File bundle = new File(new File(context.getFilesDir(), "bundle"), "index.android.bundle");
        JsBundleConfig.bundlePath = bundle.getAbsolutePath();
        return bundle.isFile();
    }

    public int getRnVersion(Context context) {
        if (!hasLocalBundle(context)) return BUILT_IN_VERSION;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt("version", BUILT_IN_VERSION);
    }

    public String getRnVersionString(Context context) {
        return String.valueOf(getRnVersion(context));
    }
}
