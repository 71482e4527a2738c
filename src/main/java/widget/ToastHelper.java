/*
 * Shows short toasts, either from a string with a given context or from an int passed on to
 * ToastUtils.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import toast.ToastUtils;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int text) {
        ToastUtils.showToast(text);
    }

    public static void showText(Activity activity, String text) {
        showToast(activity, text);
    }
}
