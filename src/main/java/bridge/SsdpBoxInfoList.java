package bridge;

import com.google.gson.Gson;

import java.util.List;

/** The devices an SSDP search found, as the JS side gets them: {"boxes":[...]}. */
public class SsdpBoxInfoList {
    public List<SsdpBoxInfo> boxes;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
