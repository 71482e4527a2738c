/*
 * Answers a read of router settings with a BoxSetting, or with an error code and message.
 */
package callbacks;

import androidx.annotation.NonNull;

import com.melviza.router.model.BoxSetting;

public interface SettingsCallback {
    void onError(int code, @NonNull String message);

    void onSuccess(@NonNull BoxSetting setting);
}
