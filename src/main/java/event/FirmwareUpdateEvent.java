package event;

import upgrade.FirmwareCheckResponse;

/** Posted when a router's firmware update has been downloaded and can be offered. */
public class FirmwareUpdateEvent {
    /** The router's serial number. */
    public final String boxId;
    /** The router's address. */
    public final String boxIp;
    public final FirmwareCheckResponse firmwareCheck;

    public FirmwareUpdateEvent(String sn, String boxIp, FirmwareCheckResponse firmwareCheck) {
        boxId = sn;
        this.boxIp = boxIp;
        this.firmwareCheck = firmwareCheck;
    }
}
