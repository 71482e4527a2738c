/*
 * Stand-in for the maker's security library, which no open registry serves. There is nothing to
 * set up here: it only refuses a call without a context or an app name, as setup would fail then.
 */
package w4;

import android.content.Context;

public final class SecurityInitializer {
    private SecurityInitializer() {}

    public static void init(Context context, String name) {
        if (context == null || name == null || name.isEmpty()) {
            throw new IllegalArgumentException("context and app name are required");
        }
    }
}
