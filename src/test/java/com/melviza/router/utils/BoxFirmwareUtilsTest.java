/*
 * Exercises BoxFirmwareUtils against a local cloud and router held by CloudRule and RouterRule.
 * The calls covered are a login that returns the router's serial number, the chain of settings
 * reads, the cloud firmware check, and the full download, offer and upload of a newer image. Each
 * call answers on a callback, so every test polls an AtomicReference through CloudRule.waitFor.
 * Tests change routerRule.state between calls to alter how the router answers, for example
 * clearing its login so that an upload is refused.
 */
package com.melviza.router.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.CloudRule.waitFor;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melviza.router.R;
import com.melviza.router.core.GUActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.model.BoxSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import app.model.FirmwareUpdate;
import callbacks.LoginCallback;
import callbacks.SettingsCallback;
import testing.CloudRule;
import testing.RouterRule;
import upgrade.FirmwareCheckCallback;
import upgrade.FirmwareCheckResponse;

@RunWith(RobolectricTestRunner.class)
public class BoxFirmwareUtilsTest {
    /**
     * The router address used by most calls here; the refused logins use "localhost" instead,
     * which reaches the same loopback machine.
     */
    private static final String BOX = "127.0.0.1";
    private final CloudRule cloudRule = new CloudRule();
    private final RouterRule routerRule = new RouterRule();
    /**
     * RuleChain makes cloudRule the outer rule, so the cloud is up before the router rule starts
     * and is torn down after it.
     */
    @Rule public final RuleChain rules = RuleChain.outerRule(cloudRule).around(routerRule);

    /** A screen of the app, as any GUActivity hosts the upgrade. */
    public static class Screen extends GUActivity {}

    /** Keeps the first answer of a login or a step that follows it. */
    static final class Answer extends LoginCallback {
        /**
         * Null until a callback fires, which is what await polls for; a later callback would
         * overwrite the stored value.
         */
        final AtomicReference<String> value = new AtomicReference<>();

        /**
         * Errors are flattened to "error " plus the code, so a test can compare them with a plain
         * string such as "error 4"; the message is dropped.
         */
        @Override public void onError(int code, @NonNull String message) { value.set("error " + code); }

        @Override public void onSuccess(@NonNull String sn) { value.set(sn); }

        String await() throws InterruptedException {
            waitFor(() -> value.get() != null);
            return value.get();
        }
    }

    @Test
    public void loginAnswersTheSnAndAWrongPasswordIsRefused() throws Exception {
        // A successful login answers the serial number held by the router state and leaves that
        // state marked as logged in.
        Answer login = new Answer();
        BoxFirmwareUtils.loginBox(GUApplication.getInstance(), BOX, login);
        assertEquals(routerRule.state.sn, login.await());
        assertTrue(routerRule.state.loggedIn);

        // Changing the router's password and clearing its login makes the app's stored credentials
        // fail, so the next login must be refused.
        routerRule.state.changedPassword = "GUother";
        routerRule.state.loggedIn = false;
        Answer refused = new Answer();
        BoxFirmwareUtils.loginBox(GUApplication.getInstance(), "localhost", refused); // not cached
        assertEquals("error 4", refused.await());
        Answer again = new Answer(); // a refused login is not remembered
        BoxFirmwareUtils.loginBox(GUApplication.getInstance(), "localhost", again);
        assertEquals("error 4", again.await());
    }

    @Test
    public void settingsChainReadsEveryValue() throws Exception {
        AtomicReference<BoxSetting> result = new AtomicReference<>();
        // loadBoxSettings runs a chain of reads against the router and delivers one BoxSetting;
        // errors are ignored here, so a failing chain shows up only as the wait not ending.
        BoxFirmwareUtils.loadBoxSettings(GUApplication.getInstance(), routerRule.state.sn, BOX,
                new SettingsCallback() {
                    @Override public void onError(int code, @NonNull String message) {}

                    @Override public void onSuccess(@NonNull BoxSetting setting) { result.set(setting); }
                });
        waitFor(() -> result.get() != null);
        BoxSetting s = result.get();
        // Fields are joined with spaces so that one assertion checks several values at once; the
        // expected strings are the router state's values.
        assertEquals("gu-r1 1.0.0 100", s.firmwareType + " " + s.versionName + " " + s.versionCode);
        assertEquals("GU-2G 12345678 psk2", s.wlanSsid + " " + s.wlanPassword + " " + s.wlanEncryption);
        assertEquals("GU-5G psk2", s.wlan0Ssid + " " + s.wlan0Encryption);
        assertEquals("dhcp on 0", s.wanType + " " + s.ledType + " " + s.repeaterStatus);
    }

    /**
     * Asks the cloud which firmware the router's serial number should run, passing 0L as the
     * fourth argument, and returns the response once onSuccess fires; a failure is ignored.
     */
    private FirmwareCheckResponse checkFirmware() throws Exception {
        AtomicReference<FirmwareCheckResponse> result = new AtomicReference<>();
        BoxFirmwareUtils.checkFirmwareVersion(GUApplication.getInstance(), routerRule.state.sn, BOX, 0L,
                new FirmwareCheckCallback() {
                    @Override public void onSuccess(FirmwareCheckResponse response) { result.set(response); }

                    @Override public void onFailure(String message) {}
                });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void firmwareCheckFindsTheUpdate() throws Exception {
        // Two images of the same type are added: versionCode 90 sits below the router's 100 and
        // 101 sits above it, so the check has to pick 101, "1.0.1", and mark the router as needing
        // an update.
        cloudRule.cloud.addFirmware("gu-r1", 90, "0.9.0", "older", new byte[] {1});
        cloudRule.cloud.addFirmware("gu-r1", 101, "1.0.1", "fixes", new byte[] {2});
        FirmwareCheckResponse response = checkFirmware();
        FirmwareUpdate update = response.getFirmwareUpdate(routerRule.state.sn);
        assertEquals("1.0.1", update.versionName);
        assertTrue(response.getRouterFirmware(routerRule.state.sn).needUpdate);
    }

    @Test
    public void downloadCheckAndUploadBringTheRouterToTheNewVersion() throws Exception {
        // The image has real content, so the download and its MD5 check run over actual bytes.
        cloudRule.cloud.addFirmware("gu-r1", 101, "1.0.1", "fixes", "firmware 1.0.1".getBytes());
        FirmwareCheckResponse response = checkFirmware();
        // checkFirmwareUpdate needs a GUActivity; setup() drives Screen through create, start and
        // resume so that it can show dialogs.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        BoxFirmwareUtils.checkFirmwareUpdate(screen, routerRule.state.sn, BOX, response, true);
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // downloaded, MD5 checked, offered
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The offer is shown in the screen's loadingDialog, so the later steps find the upload's
        // progress and errors on this same dialog.
        assertEquals(screen.loadingDialog, dialog);
        TextView title = dialog.findViewById(R.id.title);
        assertEquals("New router firmware 1.0.1", title.getText().toString());

        routerRule.state.loggedIn = false; // the router forgot the app's login: the upload is refused
        // Confirming starts the upload; its error comes back asynchronously into error_text, hence
        // the wait for non-empty text.
        dialog.findViewById(R.id.positive).performClick();
        TextView error = dialog.findViewById(R.id.error_text);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("upload failed: HTTP 401", error.getText().toString());
        dialog.onBackPressed(); // Back leaves the failed upgrade
        assertFalse(dialog.isShowing());

        routerRule.state.loggedIn = true;
        BoxFirmwareUtils.checkFirmwareUpdate(screen, routerRule.state.sn, BOX, response, true); // offered again
        // The second offer is a new dialog, taken as the latest one shown.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.positive).performClick();
        again.onBackPressed(); // an upload under way can't be left
        View done = again.findViewById(R.id.done);
        // The done view becomes visible once the upload succeeds; the dialog is still showing
        // because the Back press during the upload was ignored, and the router state now reports
        // 101 and "1.0.1".
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertTrue(again.isShowing());
        assertEquals(101, routerRule.state.versionCode);
        assertEquals("1.0.1", routerRule.state.versionName);
    }
}
