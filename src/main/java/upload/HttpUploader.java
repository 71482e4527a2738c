/*
 * Sends the stream as a single POST body to the fixed url, with its length set in advance and the
 * token as the Authorization header. It reports to the callback on the main looper of the given
 * context. Progress is reported after each buffer is written, and the callback may stop the upload
 * at that point. On success, the reply's url field is handed back together with the raw body.
 */
package upload;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Posts a stream to an upload URL with the user's token. The server answers the stored file's
 * address as {"url": ...}.
 */
public class HttpUploader {
    private final String url;

    public HttpUploader(String url) {
        this.url = url;
    }

    public void upload(Context context, String token, InputStream data, int length, UploadCallback callback) {
        Handler main = new Handler(context.getMainLooper());
        new Thread(() -> {
            try {
                // The content type is guessed from the stream's first bytes and defaults to
                // application/octet-stream when nothing is recognised.
                String mime = URLConnection.guessContentTypeFromStream(data);
                String type = mime == null ? "application/octet-stream" : mime;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // length must equal the number of bytes the stream yields, because the body is
                // sent with exactly that Content-Length.
                connection.setFixedLengthStreamingMode(length);
                connection.setRequestProperty("Content-Type", type);
                connection.setRequestProperty("Authorization", token);
                byte[] buffer = new byte[8192];
                long written = 0;
                try (OutputStream out = connection.getOutputStream()) {
                    for (int n; (n = data.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        written += n;
                        // When onProgress returns true, the connection is dropped and onCancel is
                        // posted; nothing else is reported for that upload.
                        if (callback.onProgress(written, length)) {
                            connection.disconnect();
                            main.post(callback::onCancel);
                            return;
                        }
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) try (InputStream stream = in) {
                    stream.transferTo(body);
                }
                String text = body.toString("UTF-8");
                // A status below 400 must carry JSON with a url string; if it does not, the parse
                // fails and onFailure gets status 0.
                if (status < 400) {
                    JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
                    String fileUrl = reply.get("url").getAsString();
                    main.post(() -> callback.onSuccess(status, type, fileUrl, text));
                } else {
                    String message = connection.getResponseMessage();
                    main.post(() -> callback.onFailure(status, message, text));
                }
            } catch (IOException | RuntimeException e) {
                // Status 0 marks a local failure rather than an HTTP reply.
                main.post(() -> callback.onFailure(0, String.valueOf(e.getMessage()), "upload exception"));
            }
        }, "upload").start();
    }
}
