/*
 * Shows short toasts from string resource ids, or builds failure and success toasts marked ✗ or ✓
 * on the anchor view's context.
 */
package toast;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.melviza.router.utils.AppContextProvider;

/** The app's toasts. */
public class ToastUtils {

    public static void showToast(int text) {
        Toast.makeText(AppContextProvider.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast and then returns it, so a caller may cancel it early.
     */
    public static Toast makeToast(Activity activity, int text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /** A toast for a failure, shown for duration ms (-1: the short default). */
    public static Toast createFailToast(View anchor, CharSequence text, int duration, Object extra) {
        // Neither builder shows its toast, and extra is not read.
        return make(anchor, "✗ " + text, duration);
    }

    public static Toast createSuccessToast(View anchor, CharSequence text, int duration, Object extra) {
        return make(anchor, "✓ " + text, duration);
    }

    private static Toast make(View anchor, CharSequence text, int duration) {
        // A toast has only two lengths. A duration above 2000 ms gives LENGTH_LONG, and any other,
        // -1 included, gives LENGTH_SHORT; for example, 3000 gives long and 2000 gives short.
        return Toast.makeText(anchor.getContext(), text,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
