/*
 * Stand-in for the maker's download library (package J4), which no open registry serves: one
 * download task. start() fetches the URL over HTTP into the path on a worker thread.
 */
package J4;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class a_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private String path;
    private g_2 listener;

    a_2(String url) {
        this.url = url;
    }

    /** Where the file goes. */
    public a_2 x(String path) {
        this.path = path;
        return this;
    }

    public a_2 l(g_2 listener) {
        this.listener = listener;
        return this;
    }

    public int start() {
        MAIN.post(() -> listener.m(this, 0, -1));
        new Thread(this::download, "download " + url).start();
        return url.hashCode();
    }

    private void download() {
        File target = new File(path);
        File part = new File(path + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                long soFar = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    final long done = soFar += n;
                    MAIN.post(() -> listener.n(this, done, total));
                }
            }
            if (!part.renameTo(target)) throw new IOException("cannot write " + target);
            MAIN.post(() -> listener.b(this));
        } catch (IOException e) {
            part.delete();
            MAIN.post(() -> listener.d(this, e));
        }
    }
}
