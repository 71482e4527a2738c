/*
 * Gson fills these fields from the cloud's reply. Each lookup then finds one router's entry by
 * serial number and returns null when the reply had no list or map.
 */
package upgrade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import app.model.FirmwareUpdate;
import app.model.RouterFirmware;

/** The cloud's firmware check: each router's firmware, and the update for those that need one. */
public class FirmwareCheckResponse {
    @SerializedName("status") @Expose public String status;
    @SerializedName("firmware_list") @Expose public List<RouterFirmware> firmwareList;
    /** Updates by router serial number. */
    @SerializedName("updates") @Expose public Map<String, FirmwareUpdate> updates;

    public FirmwareUpdate getFirmwareUpdate(String sn) {
        return updates == null ? null : updates.get(sn);
    }

    public RouterFirmware getRouterFirmware(String sn) {
        // A linear scan that returns the first firmware whose serial number equals sn. Entries
        // with no serial number are skipped, and a null sn matches none.
        if (firmwareList == null) return null;
        for (RouterFirmware firmware : firmwareList) {
            if (firmware.serialNumber != null && firmware.serialNumber.equals(sn)) return firmware;
        }
        return null;
    }

    @Override
    public String toString() {
        // Logs only counts and keys: the size of the router list and the serial numbers in the
        // update map.
        return "FirmwareCheckResponse{status=" + status + ", routers=" + (firmwareList == null ? 0
                : firmwareList.size()) + ", updates=" + (updates == null ? "{}" : updates.keySet()) + "}";
    }
}
