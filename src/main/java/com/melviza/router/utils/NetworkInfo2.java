package com.melviza.router.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/** The Wi-Fi network the phone is on. */
public class NetworkInfo2 {

    /** The Wi-Fi network's name, or "" off Wi-Fi. */
    public static String getWifiName(Context context) {
        WifiInfo info = info(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.equals(WifiManager.UNKNOWN_SSID)) return "";
        return ssid.replaceAll("^\"|\"$", "");
    }

    /** The Wi-Fi access point's MAC (its BSSID), or "" off Wi-Fi. */
    public static String getWifiMac(Context context) {
        WifiInfo info = info(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /** The phone's id of the Wi-Fi network, or "" off Wi-Fi. */
    public static String getWifiId(Context context) {
        WifiInfo info = info(context);
        return info == null || info.getNetworkId() == -1 ? "" : String.valueOf(info.getNetworkId());
    }

    private static WifiInfo info(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    /** The Wi-Fi gateway's address (the router), or "" off Wi-Fi. */
    public static String getGateway(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp == null || dhcp.gateway == 0) return "";
        int ip = dhcp.gateway; // little-endian
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
    }
}
