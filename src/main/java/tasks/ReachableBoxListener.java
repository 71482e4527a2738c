package tasks;

import bridge.ReachableBoxList;

/** Answered once, on the task's own thread. */
public interface ReachableBoxListener {
    void onError(int errorCode, String message);

    void onResult(ReachableBoxList result);
}
