package tasks;

import androidx.annotation.NonNull;

import bridge.AsusDeviceInfo;

/** Answered once, on the task's own thread. */
public interface AsusDeviceInfoListener {
    void onResult(@NonNull AsusDeviceInfo result);

    void onError(int errorCode, String message);
}
