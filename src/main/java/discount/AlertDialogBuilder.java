/*
 * Collects texts and listeners through chained setters; create() then inflates a fresh dialog from
 * the values current at that moment. Resource-id setters resolve the string at once through the
 * context. A null title hides the title view and a null button text hides that button, so unset
 * parts disappear, while the message is set even when null.
 */
package discount;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui.binding.DialogCommonAlertBinding;

/** An alert with a title, a message and up to two buttons; a tap on either closes it. */
public class AlertDialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int title) {
        return setTitle(context.getString(title));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int message) {
        return setMessage(context.getString(message));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Keeps whatever positive listener was set earlier, so setPositiveListener followed by
     * setPositiveButton(id) still wires it.
     */
    public AlertDialogBuilder setPositiveButton(int text) {
        return setPositiveButton(context.getString(text), positiveListener);
    }

    public AlertDialogBuilder setPositiveButton(int text, View.OnClickListener listener) {
        return setPositiveButton(context.getString(text), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * Likewise keeps the earlier negative listener.
     */
    public AlertDialogBuilder setNegativeButton(int text) {
        return setNegativeButton(context.getString(text), negativeListener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * Replaces only the listener; the button stays hidden until it gets text.
     */
    public AlertDialogBuilder setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        DialogCommonAlertBinding binding = DialogCommonAlertBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        binding.title.setText(title);
        // Example: with no setTitle call the title stays null, so the heading is GONE.
        binding.title.setVisibility(title == null ? View.GONE : View.VISIBLE);
        binding.desc.setText(message);
        bindButton(dialog, binding.positiveButton, positiveText, positiveListener);
        bindButton(dialog, binding.negativeButton, negativeText, negativeListener);
        return dialog;
    }

    /**
     * Builds and shows in one step, returning the dialog so the caller can dismiss it.
     */
    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }

    private static void bindButton(Dialog dialog, Button button, CharSequence text,
            View.OnClickListener listener) {
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        // The dialog is dismissed before the listener runs, and a null listener just closes it.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        });
    }
}
