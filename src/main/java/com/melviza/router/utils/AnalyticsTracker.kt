package com.melviza.router.utils

import analytics.AnalyticsSdk
import android.content.Context
import app.model.UserInfo2
import app.urls.ApiUrls
import common.ScreenUtils
import org.json.JSONArray
import org.json.JSONObject
import device.DeviceInfoProvider

object AnalyticsTracker {
    private var tracker: AnalyticsSdk? = null

    /** 公共动态属性：每次埋点合并 */
    private val globalProperties = mutableMapOf<String, Any?>()
    private val sessionProperties = mutableMapOf<String, Any?>()

    private fun toJsonObject(params: Array<out Pair<String, Any?>>?): JSONObject? {

        return params?.let {
            val json = JSONObject()
            it.forEach { pair ->
                val k = pair.first
                val v = pair.second
                when (v) {
                    is Boolean -> json.put(k, v)
                    is Double -> json.put(k, v)
                    is Int -> json.put(k, v)
                    is Long -> json.put(k, v)
                    else -> json.put(k, pair.second)
                }
            }

            json
        }
    }

    @JvmStatic
    fun setRnVersion(version: Int){
        globalProperties["rn_version"] = version
    }

    // JSONArray → List<Any?>
    private fun toList(array: JSONArray): List<Any?> {
        val list = mutableListOf<Any?>()
        for (i in 0 until array.length()) {
            when (val value = array.get(i)) {
                is JSONObject -> list.add(value.toMap())
                is JSONArray -> list.add(toList(value))
                else -> list.add(value)
            }
        }
        return list
    }

    // JSONObject → Map<String, Any?>
    private fun JSONObject.toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        val keys = keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = get(key)
            when (value) {
                is JSONObject -> map[key] = value.toMap()
                is JSONArray -> map[key] = toList(value)
                else -> map[key] = value
            }
        }
        return map
    }

    // 初始化 / 更新全局动态字段
    private fun refreshGlobalProperties() {
        val props = mutableMapOf<String, Any?>(
            "gu_device_id" to DeviceInfo.getDeviceId(),
            "resolution" to ScreenUtils.getWidth(AppContextProvider.getAppContext()).toString()+"x"+ ScreenUtils.getHeight(AppContextProvider.getAppContext()),
            "screen_size" to ScreenUtils.getSizeCategory(AppContextProvider.getAppContext()),
            "root" to BuildConfigHelper.isRooted(),
            "app_version_code" to AppUtils.versionCode,
            "app_version" to "3.13.8",
            "rn_version" to DeviceInfoProvider.getInstance().getRnVersion(AppContextProvider.getAppContext()),
            "locale" to LocaleUtils.getLocaleString()
        )
        UserSessionManager.getInstance().getUser()?.userId?.let { props["gu_user_id"] = it }
        OperatorProvider.getOperator()?.let { props["operator"] = it }
        globalProperties.clear()
        globalProperties.putAll(props)
    }

    // 登录 / 登出时更新用户标识
    @JvmStatic
    fun updateUser(user: UserInfo2?) {
        if (user != null) {
            tracker?.identify(user.userId)
        } else {
            tracker?.identify(null)
        }
        refreshGlobalProperties()
    }

    // 普通事件打点
    fun track(name: String, vararg params: Pair<String, Any?>) {
        try {
            // 1. 将 vararg 参数转化为 Map
            val properties = mutableMapOf<String, Any?>()
            toJsonObject(params)?.toMap()?.let { properties.putAll(it) }
            // 2. 合并全局/会话动态属性
            properties.putAll(globalProperties)
            properties.putAll(sessionProperties)
            tracker?.track(name, properties)
        }catch (e: Throwable){
            e.printStackTrace()
            ErrorLogger.captureException(e)
        }

    }

    // 初始化
    fun init(context: Context) {
        if (!BuildConfigHelper.isDebug()) {
            AnalyticsSdk.setLogLevel(3)
        }
        // 初始化 SDK
        try {
            tracker = AnalyticsSdk.create(
                context,
                ApiUrls.aesKey
            )

            refreshGlobalProperties()
            tracker?.setEnabled(true)
        }catch (e: Throwable){
            e.printStackTrace()
            ErrorLogger.captureException(e)
        }
    }
}
