/*
 * Gets a firmware check's parsed cloud reply, or a failure message.
 */
package upgrade;

public interface FirmwareCheckCallback {
    void onSuccess(FirmwareCheckResponse response);

    void onFailure(String message);
}
