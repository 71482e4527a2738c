/*
 * Decides which React Native bundle version the app runs and fetches newer ones. A downloaded
 * bundle counts only while its file exists, and its version is kept in private preferences;
 * otherwise the built-in version applies. An update check posts the current version to the cloud.
 * A higher version that comes with a URL is downloaded on a background thread into a part file,
 * renamed into place and recorded. Progress, the result and download errors reach the listener on
 * the main looper.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import api.ErrorResponse;
import app.urls.ApiUrls;
import callbacks.ResponseListener;
import network.ApiRequest;
import p4.JsBundleConfig;
import u5.RequestQueue;

/**
 * The React Native bundle the app runs: a downloaded one in its files, else the built-in one; and
 * its updates from the cloud.
 */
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
        // This stores the path in JsBundleConfig.bundlePath on every call, whether or not the file
        // exists.
        JsBundleConfig.bundlePath = bundle.getAbsolutePath();
        return bundle.isFile();
    }

    public int getRnVersion(Context context) {
        // Without the file, any stored version is ignored, so a deleted bundle falls back to
        // version 1.
        if (!hasLocalBundle(context)) return BUILT_IN_VERSION;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getInt("version", BUILT_IN_VERSION);
    }

    /**
     * Checks the cloud for a newer bundle and downloads it; the listener gets the version the app
     * will run, the download's progress, or why the check failed.
     */
    public void checkForUpdate(Activity activity, DeviceInfoListener listener) {
        Context context = activity.getApplicationContext();
        int current = getRnVersion(context);
        RequestQueue.getInstance(context).add(new ApiRequest<>(Request.Method.POST,
                ApiUrls.CloudApi.getRnCheckUpdateUrl(), Collections.singletonMap("version", current),
                JsonObject.class, new ResponseListener<JsonObject>() {
                    @Override
                    public void onNetworkError(@NonNull VolleyError error) {
                        listener.onMessage("bundle check failed: " + error);
                    }

                    @Override
                    public void onFailure(@NonNull ErrorResponse error) {
                        listener.onMessage("bundle check refused: " + error);
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject reply) {
                        // A reply without a version is read as the current one, so no download
                        // follows.
                        int latest = reply.has("version") ? reply.get("version").getAsInt() : current;
                        // Example: with current 3, a reply of version 5 with a url downloads and
                        // later reports 5; a reply of version 3, or 5 without a url, reports 3 at
                        // once.
                        if (latest > current && reply.has("url")) {
                            download(context, reply.get("url").getAsString(), latest, listener);
                        } else {
                            listener.onResult(current);
                        }
                    }
                }));
    }

    private void download(Context context, String url, int version, DeviceInfoListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // The download runs off the main thread; this handler brings each listener call back to
        // the main looper.
        new Thread(() -> {
            File bundle = new File(new File(context.getFilesDir(), "bundle"), "index.android.bundle");
            // Data goes to a .part file, so a download that breaks off never replaces the bundle
            // in use.
            File part = new File(bundle.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                bundle.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // For example, 50000 of 200000 bytes gives 25; an unknown length reports 0
                        // throughout. Because done is a long, the multiplication by 100 cannot
                        // overflow an int.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(() -> listener.onProgress(percent));
                    }
                }
                if (!part.renameTo(bundle)) throw new IOException("cannot write " + bundle);
                // The version is stored only after the rename succeeds, so the preferences do not
                // name a bundle that is not in place.
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("version", version).apply();
                main.post(() -> listener.onResult(version));
            } catch (IOException e) {
                // Discards the partial file; the old bundle and its stored version stay as they
                // were.
                part.delete();
                main.post(() -> listener.onMessage("bundle download failed: " + e.getMessage()));
            }
        }, "bundle download").start();
    }

    public String getRnVersionString(Context context) {
        return String.valueOf(getRnVersion(context));
    }
}
