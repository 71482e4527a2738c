package com.melviza.router.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import api.AccountInfo;
import api.AuthResult;
import app.model.ChannelConfig;
import app.model.PromotionBanner;
import app.model.UserInfo2;

/** The app's stored settings, and the session and config that the cloud API gave it. */
public class AccountUtils {
    private static final Gson GSON = new Gson();
    private static final String PREFS = "account";
    private static final String KEY_PRIVACY = "privacy_accepted";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_SESSION = "session_id";
    private static final String KEY_API_ENV = "api_env";
    private static final String KEY_SIM_OPERATOR = "sim_operator_override";
    private static final String KEY_PENDING_NOTICE = "pending_notice";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOKEN_EXPIRES = "token_expires";

    static SharedPreferences prefs() {
        return AppContextProvider.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setPrivacyAccepted(boolean accepted) {
        prefs().edit().putBoolean(KEY_PRIVACY, accepted).apply();
    }

    /** The app's store channel. */
    public static String getChannel() {
        return "googleplay";
    }

    /**
     * The config's splash banner while it runs: switched on, within its dates (0: open), and
     * shown fewer than its times (0: no limit).
     */
    public static PromotionBanner getSplashBanner() {
        AccountInfo config = getAccountInfo();
        PromotionBanner banner = config == null ? null : config.splashBanner;
        if (banner == null || !banner.isValid() || !banner.state) return null;
        long now = System.currentTimeMillis();
        if ((banner.beginTime > 0 && now < banner.beginTime) || (banner.endTime > 0 && now > banner.endTime)) {
            return null;
        }
        return banner.times > 0 && getBannerShowCount(banner.id) >= banner.times ? null : banner;
    }

    public static int getBannerShowCount(String bannerId) {
        return prefs().getInt("banner_shown_" + bannerId, 0);
    }

    public static void setBannerShowCount(String bannerId, int count) {
        prefs().edit().putInt("banner_shown_" + bannerId, count).apply();
    }

    /** The SDKs start only once the user has accepted the privacy terms. */
    public static boolean shouldInitSdk() {
        return isPrivacyAccepted();
    }

    public static boolean isPrivacyAccepted() {
        return prefs().getBoolean(KEY_PRIVACY, false);
    }

    public static boolean isLoggedIn() {
        return UserSessionManager.getInstance().getUser() != null;
    }

    public static String getUserId() {
        UserInfo2 user = UserSessionManager.getInstance().getUser();
        return user == null ? null : user.userId;
    }

    public static AccountInfo getAccountInfo() {
        String json = prefs().getString(KEY_CONFIG, null);
        return json == null ? null : GSON.fromJson(json, AccountInfo.class);
    }

    public static void saveConfig(AccountInfo config) {
        prefs().edit().putString(KEY_CONFIG, GSON.toJson(config)).apply();
    }

    public static boolean isGrayscaleEnabled() {
        AccountInfo config = getAccountInfo();
        return config != null && config.grayscale;
    }

    public static boolean isErrorLogDisabled() {
        AccountInfo config = getAccountInfo();
        return config != null && config.analyticsConfig != null
                && !config.analyticsConfig.enableNieSentryAndroid;
    }

    public static double getSentrySampleRate() {
        AccountInfo config = getAccountInfo();
        return config == null || config.analyticsConfig == null
                ? 1d : config.analyticsConfig.newSentrySampleRate;
    }

    public static void saveAuthData(AuthResult.AuthData authData) {
        prefs().edit().putString(KEY_SESSION, authData == null ? null : authData.sessionId).apply();
    }

    /** The session that requests to the cloud API carry; null before the first auth. */
    public static String getSessionId() {
        return prefs().getString(KEY_SESSION, null);
    }

    /** The key-value store that the JS side keeps its values in. */
    private static SharedPreferences store() {
        return AppContextProvider.getAppContext().getSharedPreferences("js_store", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return store().contains(key);
    }

    public static String getString(String key) {
        return store().getString(key, null);
    }

    public static int getInt(String key) {
        return store().getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return store().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return store().getLong(key, 0);
    }

    public static float getFloat(String key) {
        return store().getFloat(key, 0);
    }

    public static void putString(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        store().edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        store().edit().putFloat(key, value).apply();
    }

    /** What the account adds to the client info: the session it runs under. */
    public static JsonObject getExtraInfo() {
        JsonObject extra = new JsonObject();
        extra.addProperty("session_id", getSessionId());
        return extra;
    }

    /** The time a firmware check asks about (now, in ms). */
    public static long getTimeRange() {
        return System.currentTimeMillis();
    }

    /** Keeps a token from the cloud API that does not expire. */
    public static void saveToken(String token) {
        saveToken(token, Long.MAX_VALUE);
    }

    /** Keeps a token from the cloud API until expiresAt (ms since the epoch). */
    public static void saveToken(String token, long expiresAt) {
        prefs().edit().putString(KEY_TOKEN, token).putLong(KEY_TOKEN_EXPIRES, expiresAt).apply();
    }

    /** The kept token, or null when there is none or it has expired. */
    public static String getToken() {
        return System.currentTimeMillis() < prefs().getLong(KEY_TOKEN_EXPIRES, 0)
                ? prefs().getString(KEY_TOKEN, null) : null;
    }

    /** Whether a notice was opened whose read state the notice list has not taken yet. */
    public static void setPendingNotice(boolean pending) {
        prefs().edit().putBoolean(KEY_PENDING_NOTICE, pending).apply();
    }

    public static void clearPendingNotice() {
        prefs().edit().remove(KEY_PENDING_NOTICE).apply();
    }

    /** The red point of the about page: a notice read state is pending. */
    public static boolean shouldShowRedPoint() {
        return prefs().getBoolean(KEY_PENDING_NOTICE, false);
    }

    /** Keeps the stores (channels) that offer the app, from the version check. */
    public static void saveChannels(List<ChannelConfig> channels) {
        prefs().edit().putString(KEY_CHANNELS, channels == null ? null : GSON.toJson(channels)).apply();
    }

    /** The stores that offer the app; null before the first version check. */
    public static List<ChannelConfig> getMarketPackages() {
        String json = prefs().getString(KEY_CHANNELS, null);
        return json == null ? null
                : GSON.fromJson(json, TypeToken.getParameterized(List.class, ChannelConfig.class).getType());
    }

    public static String getSelectedApiEnv() {
        return prefs().getString(KEY_API_ENV, "release");
    }

    public static String getSimOperatorOverride() {
        return prefs().getString(KEY_SIM_OPERATOR, null);
    }
}
