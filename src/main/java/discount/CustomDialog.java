package discount;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melviza.router.R;

import app.ui.binding.SystemAlertDialogBinding;

/** The app's system alert: a title, a scrolling message and a button row. */
public class CustomDialog extends Dialog {
    private final SystemAlertDialogBinding binding;

    public CustomDialog(Context context) {
        super(context);
        binding = SystemAlertDialogBinding.inflate(getLayoutInflater());
        binding.ignoreText.setVisibility(View.GONE);
        button(R.id.button2).setVisibility(View.GONE);
        button(R.id.button3).setVisibility(View.GONE);
    }

    private Button button(int id) {
        return binding.buttonContainer.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
    }

    public void setTitle(CharSequence title) {
        binding.titleText.setText(title);
    }

    public void setMessage(CharSequence message) {
        binding.messageText.setText(message);
    }

    /** The first button of the row: its text, its action, and whether a tap also closes the dialog. */
    public void setPositiveButton(int text, View.OnClickListener listener, boolean dismiss) {
        Button button = button(R.id.button1);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (dismiss) dismiss();
            listener.onClick(v);
        });
    }
}
