/*
 * Holds the values read from a router as plain public fields. toBoxInfo copies the serial number
 * and version code into a BoxInfo. toString prints most of the fields for logs but leaves out the
 * Wi-Fi password and the wlan0 alias.
 */
package com.melviza.router.model;

import app.model.BoxInfo;

/** What the app read from a router: firmware, Wi-Fi, WAN, LED and repeater settings. */
public class BoxSetting {
    public String sn;
    public String firmwareType;
    public String versionName;
    public int versionCode;
    public String wlanSsid;
    public String wlanPassword;
    public String wlanEncryption;
    public String wlan0Ssid;
    public String wlan0Alias;
    public String wlan0Encryption;
    public String wanType;
    public String ledType;
    public int repeaterStatus;

    /** The router as the firmware check describes it. */
    public BoxInfo toBoxInfo() {
        BoxInfo info = new BoxInfo();
        info.serialNumber = sn;
        info.currentVersion = versionCode;
        // A null firmwareType leaves in place whatever value BoxInfo already holds.
        if (firmwareType != null) info.firmwareType = firmwareType;
        return info;
    }

    @Override
    public String toString() {
        return "BoxSetting{sn=" + sn + ", firmware=" + firmwareType + " " + versionName + "("
                + versionCode + "), wlan=" + wlanSsid + "/" + wlanEncryption + ", wlan0=" + wlan0Ssid
                + "/" + wlan0Encryption + ", wan=" + wanType + ", led=" + ledType + ", repeater="
                + repeaterStatus + "}";
    }
}
