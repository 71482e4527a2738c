/*
 * Streams the firmware file as the raw body of a POST to the router's firmware URL at boxIp, with
 * the serial number, version code, version name and signature in X- headers, then parses the
 * router's JSON reply. execute does this on its own thread and posts the outcome to the main
 * thread. A code of 0 gives onSuccess with data.result, any other code gives onError with that
 * code and msg, and an I/O failure or a reply of the wrong shape gives onError 7.
 */
package upload;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.urls.ApiUrls;
import callbacks.LoginCallback;

/**
 * Sends a firmware file to the router, which installs it. The callback gets the router's result
 * code, or an error: 7 when the upload failed, else the code the router refused it with.
 */
public class FirmwareUploadTask {
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final File file;
    private final int versionCode;
    private final String versionName;
    private final String firmwareSign;
    private final String sn;
    private final String boxIp;

    public FirmwareUploadTask(File file, int versionCode, String versionName, String firmwareSign,
            String sn, String boxIp) {
        this.file = file;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.firmwareSign = firmwareSign;
        this.sn = sn;
        this.boxIp = boxIp;
    }

    public void execute(LoginCallback callback) {
        new Thread(() -> {
            try {
                JsonObject reply = upload();
                int code = reply.get("code").getAsInt();
                if (code == 0) {
                    String result = reply.getAsJsonObject("data").get("result").getAsString();
                    MAIN.post(() -> callback.onSuccess(result));
                } else {
                    String msg = reply.has("msg") ? reply.get("msg").getAsString() : "refused";
                    MAIN.post(() -> callback.onError(code, msg));
                }
            } catch (IOException | RuntimeException e) {
                MAIN.post(() -> callback.onError(7, "upload failed: " + e.getMessage()));
            }
        }, "firmware upload").start();
    }

    private JsonObject upload() throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL(ApiUrls.RouterApi.getFirmwareUrl(boxIp)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10_000);
        // Allows up to 120 s for the reply once the file has been sent; the connect timeout is 10
        // s.
        connection.setReadTimeout(120_000);
        // Sends file.length() as Content-Length and streams the file without holding it all in
        // memory.
        connection.setFixedLengthStreamingMode(file.length());
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("X-Serial-Number", sn);
        connection.setRequestProperty("X-Version-Code", String.valueOf(versionCode));
        connection.setRequestProperty("X-Version-Name", versionName);
        connection.setRequestProperty("X-Firmware-Sign", firmwareSign);
        try (OutputStream out = connection.getOutputStream()) {
            Files.copy(file.toPath(), out);
        }
        int status = connection.getResponseCode();
        // The body of an error status is read too, since the router's JSON code and msg can come
        // with it. A status with no body at all throws, which gives error 7.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) throw new IOException("HTTP " + status);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            stream.transferTo(body);
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }
}
