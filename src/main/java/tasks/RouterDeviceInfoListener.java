package tasks;

import bridge.RouterDeviceInfo;

/** Answered once, on the task's own thread. */
public interface RouterDeviceInfoListener {
    void onError(int errorCode, String message);

    void onResult(RouterDeviceInfo result);
}
