package bridge;

/**
 * A device that answered an SSDP search: the headers of its reply and, when its UPnP device
 * description could be read, what that names. The JS side gets it as JSON.
 */
public class SsdpBoxInfo {
    /** The address the reply came from. */
    public String ip;
    /** The reply's LOCATION, SERVER, ST and USN headers. */
    public String location;
    public String server;
    public String st;
    public String usn;
    /**
     * From the description: friendlyName, manufacturer, modelName, modelNumber and serialNumber.
     * Null when the description could not be read.
     */
    public String name;
    public String vendor;
    public String model;
    public String modelNumber;
    public String sn;
}
