/*
 * Checks the code-scanning screen end to end under Robolectric. A plain host activity starts it
 * with a callback that collects each answer, and the screen is then built from the intent the host
 * started. Bitmaps handed to its camera preview act as frames. A blank frame must produce no
 * answer, while a frame holding a QR code must finish the screen and answer once, with status 0
 * and the decoded text.
 */
package com.melviza.router.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.camera.view.PreviewView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melviza.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScanActivityTest {

    /**
     * Renders text as a 240 by 240 QR bitmap. Each set matrix module becomes a black pixel and
     * every other module a white one, stored row by row at index y * 240 + x, so the pixel at x 5,
     * y 2 lands at index 485.
     */
    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aCodeAnswersItsTextAndAnEmptyFrameNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> answers = new ArrayList<>();
        QrcodeScanActivity.Companion.start(host, answers::add);
        // Building from the next started intent runs the screen exactly as start launched it,
        // including whatever start put in the intent.
        ActivityController<QrcodeScanActivity> screen = Robolectric.buildActivity(
                QrcodeScanActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        PreviewView camera = screen.get().findViewById(R.id.pv_camera_image);

        // An all-white frame holds no code, so nothing decodes and the answer list stays empty.
        Bitmap empty = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.WHITE);
        camera.deliverFrame(empty);
        assertTrue(answers.isEmpty());

        camera.deliverFrame(qrCode("WIFI:S:router;T:WPA;P:secret;;"));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(1, answers.size()); // closing after the answer answers no more
        assertArrayEquals(new Object[] {0, "WIFI:S:router;T:WPA;P:secret;;"}, answers.get(0));
    }
}
