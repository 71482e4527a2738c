/*
 * A single-button dialog whose views are inflated in the constructor, so the chained setters can
 * fill them before show() runs onCreate.
 */
package discount;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ui.binding.GorgeousDialogBinding;

/** A dialog with a picture, a message and one button. */
public class ChoiceDialog extends Dialog {
    private final GorgeousDialogBinding binding;

    public ChoiceDialog(Context context) {
        super(context);
        binding = GorgeousDialogBinding.inflate(getLayoutInflater());
        // The close button only dismisses; it calls no listener.
        binding.closeButton.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only attaches the views inflated earlier, so values from setters called before this are
        // kept.
        setContentView(binding.getRoot());
    }

    public ChoiceDialog setMessage(CharSequence message) {
        binding.contentText.setText(message);
        return this;
    }

    public ChoiceDialog setImageRes(int image) {
        binding.bannerImage.setImageResource(image);
        return this;
    }

    public ChoiceDialog setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        binding.positiveButton.setText(text);
        binding.positiveButton.setOnClickListener(v -> {
            // Dismisses first, then reports BUTTON_POSITIVE with this dialog; the listener must
            // not be null, since it is called unchecked.
            dismiss();
            listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        });
        return this;
    }
}
