/*
 * Saves a remote image into the shared gallery: on a background thread it creates a MediaStore
 * entry, streams the URL's bytes into it, and posts the outcome to the main thread.
 */
package com.melviza.router.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import callbacks.ImageSaveCallback;

public class ImageUtils {

    /** Downloads the image into the phone's gallery; the callback tells, on the main thread, if it worked. */
    public static void saveImageToGallery(Activity activity, String url, ImageSaveCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            ContentResolver resolver = activity.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // When insert gives null, nothing is downloaded and the callback gets false.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (InputStream in = new URL(url).openStream();
                     OutputStream out = resolver.openOutputStream(uri)) {
                    in.transferTo(out);
                    saved = true;
                } catch (IOException | RuntimeException e) {
                    // Deletes the half-written entry after a failed download or write, so no empty
                    // or broken image stays in the gallery.
                    resolver.delete(uri, null, null);
                }
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean result = saved;
            main.post(() -> callback.onResult(result));
        }, "save image").start();
    }
}
