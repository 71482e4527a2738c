/*
 * A modal consent dialog for the first start, whose texts come from string resources and are set
 * in onCreate.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.melviza.router.R;
import com.melviza.router.activity.MainActivity;
import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.AccountUtils;

import app.ui.binding.PrivacyAgreementDialogBinding;

/**
 * The privacy terms at the first start. Accepting records the consent and starts the app's
 * tracking; closing leaves the app.
 */
public class PrivacyDialog extends Dialog {
    private final MainActivity activity;

    public PrivacyDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyAgreementDialogBinding binding = PrivacyAgreementDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back and outside taps cannot close it, so the user must accept or decline.
        setCancelable(false);
        binding.titleText.setText(R.string.privacy_title);
        binding.contentText.setText(R.string.privacy_content);
        binding.positiveButton.setText(R.string.privacy_accept);
        binding.closeButton.setText(R.string.privacy_decline);
        binding.positiveButton.setOnClickListener(v -> {
            // Consent is saved first, then the application is initialized before the activity
            // starts its tracking; this order is kept here.
            AccountUtils.setPrivacyAccepted(true);
            dismiss();
            GUApplication.getInstance().ensureInitialized();
            activity.initAppTracking();
        });
        binding.closeButton.setOnClickListener(v -> {
            // Declining closes the dialog and finishes the activity without saving any consent.
            dismiss();
            activity.finish();
        });
    }
}
