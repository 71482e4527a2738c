package event;

/** Posted when a router has been brought to a new firmware version. */
public class FirmwareNameEvent {
    public final String versionName;

    public FirmwareNameEvent(String versionName) {
        this.versionName = versionName;
    }
}
