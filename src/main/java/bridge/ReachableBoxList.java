package bridge;

import com.google.gson.Gson;

import java.util.List;

/** The routers found by SSDP whose HTTP API answers, as the JS side gets them: {"boxes":[...]}. */
public class ReachableBoxList {
    public final List<SsdpBoxInfo> boxes;

    public ReachableBoxList(List<SsdpBoxInfo> boxes) {
        this.boxes = boxes;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
