/*
 * Wraps the Sensors Analytics SDK. initSdk starts the shared instance, with automatic app start
 * and end events, and registers device and user properties. trackEvent sends custom events built
 * from key/value pairs, and updateUser logs the user in or out and registers the properties again.
 * The other functions all go through the shared instance that initSdk starts.
 */
package com.melviza.router.utils

import android.content.Context
import app.model.UserInfo2
import app.urls.ApiUrls
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject
import device.DeviceInfoProvider
import display.ScreenUtils

/**
 * 神策分析工具类
 *
 */
object SensorsTracker {

    /**
     * Track 用于追踪用户的自定义事件。
     *
     * @param eventName 事件名字
     * @param pairs     事件属性
     */
    fun trackEvent(eventName: String, vararg pairs: Pair<String, *>) {
        // From Kotlin the vararg array is never null, so an event with no pairs still gets an
        // empty JSONObject.
        SensorsDataAPI.sharedInstance().track(eventName, toJsonObject(pairs))
    }

    private fun toJsonObject(pairs: Array<out Pair<String, *>?>?): JSONObject? {
        var jsonObject: JSONObject? = null
        if (pairs != null) {
            jsonObject = JSONObject()
            for (p: Pair<String, *>? in pairs) {
                if (p != null) {
                    // The type checks pick the typed put overloads; any other value, null
                    // included, goes to put(String, Object).
                    if (p.second is Boolean) {
                        jsonObject.put(p.first, p.second as Boolean)
                    } else if (p.second is Double) {
                        jsonObject.put(p.first, p.second as Double)
                    } else if (p.second is Int) {
                        jsonObject.put(p.first, p.second as Int)
                    } else if (p.second is Long) {
                        jsonObject.put(p.first, p.second as Long)
                    } else {
                        jsonObject.put(p.first, p.second)
                    }
                }
            }
        }
        return jsonObject
    }

    /**
     * 注册事件公共属性，通过 registerSuperProperties 功能，可以将某个字段名的事件属性配置为事件公共属性。
     *
     * @param pairs Pair
     */
    private fun registerSuperProps(vararg pairs: Pair<String, *>?) {
        val sdk = SensorsDataAPI.sharedInstance()
        try {
            val jsonObject = JSONObject()
            // Null pairs are skipped; this is how a missing operator or user id is left out.
            for (p: Pair<String, *>? in pairs) {
                if (p != null) {
                    if (p.second is Int) {
                        jsonObject.put(p.first, p.second as Int)
                    } else if (p.second is Long) {
                        jsonObject.put(p.first, p.second as Long)
                    } else if (p.second is Double) {
                        jsonObject.put(p.first, p.second as Double)
                    } else if (p.second is Boolean) {
                        jsonObject.put(p.first, p.second as Boolean)
                    } else {
                        jsonObject.put(p.first, p.second)
                    }
                }
            }
            // Super properties are added to every event tracked after this call.
            sdk.registerSuperProperties(jsonObject)
        } catch (e: JSONException) {
            // On a JSONException nothing from this batch is registered.
            e.printStackTrace()
        }
    }

    /**
     * SDK 初始化
     *
     */
    @JvmStatic
    fun initSdk(context: Context) {
        val configOptions = SAConfigOptions(ApiUrls.analyticsUrl)
        // Only app start and end are tracked automatically; SDK logging is on only in non-release
        // builds.
        configOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START or SensorsAnalyticsAutoTrackEventType.APP_END).enableLog(!BuildConfigHelper.isRelease())
        SensorsDataAPI.startWithConfigOptions(context, configOptions)
        // Runs after start so that sharedInstance is ready.
        registerDeviceProperties()
    }

    private fun registerDeviceProperties() {
        val deviceProp = Pair("gu_device_id", DeviceInfo.getDeviceId())
        // Gives a value in the form width x height, for example "1080x2400".
        val screen = Pair(
            "resolution",
            ScreenUtils.getScreenWidth(AppContextProvider.getAppContext())
                .toString() + "x" + ScreenUtils.getScreenHeight(AppContextProvider.getAppContext())
        )
        val screenSize = Pair("screen_size", ScreenUtils.getScreenSize(AppContextProvider.getAppContext()))
        val root = Pair("root", BuildConfigHelper.isRooted())
        // A null operator gives a null pair, which registerSuperProps drops.
        val operator = OperatorProvider.getOperator()?.let { Pair("operator", it) }
        val versionCode = Pair("app_version_code", AppUtils.versionCode)
        val versionName = Pair("app_version", "3.13.8")
        val rnVersion = Pair(
            "rn_version",
            DeviceInfoProvider.getInstance().getRnVersion(AppContextProvider.getAppContext())
        )
        val locale = Pair("locale", LocaleUtils.getLocaleString())
        val user = UserSessionManager.getInstance().user
        // With no logged-in user, gu_user_id is left out.
        val userId = user?.userId?.let {Pair("gu_user_id", it)}

        registerSuperProps(deviceProp, screen, screenSize, root, operator, versionCode, versionName, rnVersion, locale,userId)
    }

    /**
     * 注册 rn 版本
     */
    @JvmStatic
    fun registerRnVersion(version: Int) {
        // Registers rn_version again, this time with the given number.
        registerSuperProps(Pair("rn_version", version))
    }

    /**
     * 更新用户信息，用户登录或退出时需调用
     *
     * @param user 当前用户，为 null 时退出登录
     */
    @JvmStatic
    fun updateUser(user: UserInfo2?) {
        if (user != null) {
            // Login links later events to the user's loginId.
            SensorsDataAPI.sharedInstance().login(user.loginId)
        } else {
            SensorsDataAPI.sharedInstance().logout()
            // Removes gu_user_id so that later events are not tied to the old user.
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("gu_user_id")
        }
        // Registers the device properties again; gu_user_id comes back only if UserSessionManager
        // still holds a user.
        registerDeviceProperties()
    }


}
