package tasks;

import java.util.List;

import bridge.SsdpBoxInfo;

/** Answered once, on the search's own thread. */
public interface SsdpSearchListener {
    void onError(int errorCode, String message);

    void onResult(List<SsdpBoxInfo> result);
}
