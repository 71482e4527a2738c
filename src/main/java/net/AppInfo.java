package net;

import android.os.Build;

import com.melviza.router.utils.AppUtils;
import com.melviza.router.utils.DeviceInfo;
import com.melviza.router.utils.LocaleUtils;
import com.melviza.router.utils.UserSessionManager;

import java.util.HashMap;
import java.util.Map;

import app.model.UserInfo2;

/** What the app tells pages and services about itself. */
public class AppInfo {

    /** App version, device and locale; with the signed-in user's id when withUser and signed in. */
    public static Map<String, String> toMap(boolean withUser) {
        Map<String, String> map = new HashMap<>();
        map.put("app_version", "3.13.8");
        map.put("version_code", String.valueOf(AppUtils.getVersionCode()));
        map.put("channel", "googleplay");
        map.put("device_id", DeviceInfo.getDeviceId());
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("locale", LocaleUtils.getLocaleString());
        UserInfo2 user = withUser ? UserSessionManager.getInstance().getUser() : null;
        if (user != null) map.put("user_id", user.userId);
        return map;
    }
}
