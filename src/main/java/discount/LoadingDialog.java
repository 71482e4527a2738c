/*
 * Walks a router firmware upgrade through three exclusive panels: update info, progress and error.
 * onCreate fills the texts from the firmware check for this serial number and opens on the info
 * panel. Install and retry both call upgrade(), which switches to progress and hands the router's
 * address, the check and the file to BoxFirmwareUtils. The callback then either switches to the
 * error panel with the message or reveals the done button.
 */
package discount;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.melviza.router.R;
import com.melviza.router.utils.BoxFirmwareUtils;

import java.io.File;

import app.model.FirmwareUpdate;
import app.ui.binding.FirmwareUpdateDialogBinding;
import callbacks.LoginCallback;
import upgrade.FirmwareCheckResponse;

/**
 * The router firmware upgrade: offers the downloaded firmware, then sends it to the router and
 * shows the steps and how it ended.
 */
public class LoadingDialog extends Dialog {
    private final String sn;
    private final String boxIp;
    private final FirmwareCheckResponse firmwareCheck;
    private final File file;
    /**
     * Set in onCreate; upgrade() and showOnly() read it, so they are reached only after creation.
     */
    private FirmwareUpdateDialogBinding binding;

    public LoadingDialog(Context context, String sn, String boxIp, FirmwareCheckResponse firmwareCheck,
            File file) {
        super(context);
        this.sn = sn;
        this.boxIp = boxIp;
        this.firmwareCheck = firmwareCheck;
        this.file = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FirmwareUpdateDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // May be null; the title then gets an empty version name and the body stays empty.
        FirmwareUpdate update = firmwareCheck.getFirmwareUpdate(sn);
        binding.titleText.setText(getContext().getString(R.string.firmware_update_title,
                update == null ? "" : update.versionName));
        binding.contentText.setText(update == null ? "" : update.desc);
        binding.positiveText.setText(R.string.firmware_update_now);
        binding.closeText.setText(R.string.later);
        binding.retryText.setText(R.string.retry);
        binding.doneText.setText(R.string.done);
        binding.step1Text.setText(R.string.firmware_step_check);
        binding.step2Text.setText(R.string.firmware_step_upload);
        binding.step3Text.setText(R.string.firmware_step_install);
        // Install and retry share one path, so a retry repeats the whole upgrade from the progress
        // panel.
        binding.positiveText.setOnClickListener(v -> upgrade());
        binding.retryText.setOnClickListener(v -> upgrade());
        binding.closeText.setOnClickListener(v -> dismiss());
        binding.doneText.setOnClickListener(v -> dismiss());
        showOnly(binding.updateInfoRect);
    }

    private void upgrade() {
        showOnly(binding.progressRect);
        // Kept hidden so that nothing dismisses the dialog until the callback reports success;
        // each retry hides it again.
        binding.doneText.setVisibility(View.GONE);
        BoxFirmwareUtils.upgradeBoxFirmware(getContext(), boxIp, firmwareCheck, file,
                firmwareCheck.getRouterFirmware(sn), new LoginCallback() {
                    @Override
                    public void onError(int code, @NonNull String message) {
                        showOnly(binding.errorRect);
                        binding.errorText.setText(message);
                    }

                    @Override
                    public void onSuccess(@NonNull String sn) {
                        // Success keeps the progress panel and only adds the done button.
                        binding.doneText.setVisibility(View.VISIBLE);
                    }
                });
    }

    /** Shows one state; only the error state can be left with Back. */
    private void showOnly(View rect) {
        setCancelable(rect == binding.errorRect);
        // Example: showOnly(progressRect) shows progress, hides info and error, and turns
        // cancelling off.
        for (View view : new View[] {binding.updateInfoRect, binding.progressRect, binding.errorRect}) {
            view.setVisibility(view == rect ? View.VISIBLE : View.GONE);
        }
    }
}
