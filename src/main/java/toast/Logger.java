package toast;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.melviza.router.utils.AppContextProvider;

/** Toasts that a page or the bridge asks for. */
public class Logger {

    public static void showToast(String text) {
        Toast.makeText(AppContextProvider.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int text) {
        ToastUtils.showToast(text);
    }

    /** A toast with an icon before the text. */
    public static void showToast(Activity activity, String text, int icon) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        toast.setView(view);
        toast.show();
    }
}
