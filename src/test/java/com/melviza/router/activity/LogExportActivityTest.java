/*
 * Writes a marker line to the log, presses export, and checks that the screen shares an encrypted
 * copy of the app's log through a chooser.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.CloudRule.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melviza.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogExportActivityTest {

    @Test
    public void exportWritesTheEncryptedLogAndOffersIt() throws Exception {
        Log.i("LogExportTest", "a line of the app's log");
        LogExportActivity activity = Robolectric.buildActivity(LogExportActivity.class).setup().get();
        activity.findViewById(R.id.export_app_log).performClick();
        // Export finishes in the background; peek leaves the intent queued for the read below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File encrypted = new File(activity.getCacheDir(), "logs/app_log.enc");
        // The file in the cache's logs folder is served through the app's content provider instead
        // of as a file path.
        assertEquals("content://com.melviza.router.provider/logs/app_log.enc", uri.toString());
        File log = new File(activity.getFilesDir(), "logcat.log");
        // The plain copy is kept in the files folder; for a 1,000-byte log, the encrypted file is
        // 1,032 bytes.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("a line of the app's log"));
        // the log between its 16-byte nonce and its 16-byte GCM tag
        assertEquals(log.length() + 32, encrypted.length());
    }
}
