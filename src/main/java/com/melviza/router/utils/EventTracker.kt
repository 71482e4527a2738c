/*
 * Sends every analytics call to two backends. AnalyticsTracker always receives it, while
 * FirebaseTracker receives it only when the current account's analytics config does not disable
 * it. The check runs on every call, so a config change applies from the next event.
 */
package com.melviza.router.utils

import android.content.Context
import app.model.UserInfo2

object EventTracker {

    @JvmStatic
    fun init(context: Context) {
        if (isAnalyticsEnabled()) {
            FirebaseTracker.init(context)
        }
        AnalyticsTracker.init(context)
    }

    private fun isAnalyticsEnabled(): Boolean {
        // Only an explicit true for disableSensorsdata disables the gated backend. A missing
        // account, a missing config or a null flag all count as enabled.
        return !(AccountUtils.getAccountInfo()?.analyticsConfig?.disableSensorsdata == true)
    }

    @JvmStatic
    fun setRnVersion(version: Int) {
        if (isAnalyticsEnabled()) {
            FirebaseTracker.setRnVersion(version)
        }
        AnalyticsTracker.setRnVersion(version)
    }

    @JvmStatic
    fun trackUserProfile(userInfo: UserInfo2?) {
        if (isAnalyticsEnabled()) {
            FirebaseTracker.updateUser(userInfo)
        }
        AnalyticsTracker.updateUser(userInfo)
    }

    fun logEvent(event: String, vararg params: Pair<String, Any?>) {
        if (isAnalyticsEnabled()) {
            FirebaseTracker.track(event, *params)
        }
        AnalyticsTracker.track(event, *params)
    }
}
