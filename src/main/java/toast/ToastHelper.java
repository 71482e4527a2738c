/*
 * showMessage toasts through Logger on the app context, while showText and showRes use the
 * caller's activity, one with text and one with a string resource id.
 */
package toast;

import android.app.Activity;
import android.widget.Toast;

/** Toasts that the JS side asks for. */
public class ToastHelper {

    public static void showMessage(String text) {
        Logger.showToast(text);
    }

    public static void showText(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(Activity activity, int text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
