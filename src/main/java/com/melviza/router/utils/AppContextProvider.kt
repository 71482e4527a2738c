/*
 * Fetches the application Context by calling ActivityThread.currentApplication through reflection,
 * and reads string resources through that Context.
 */
package com.melviza.router.utils

import android.annotation.SuppressLint
import android.content.Context

object AppContextProvider {
    @SuppressLint("PrivateApi")
    @JvmStatic
    fun getAppContext(): Context {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            return activityThreadClass.getMethod("currentApplication")
                .invoke(null) as Context
        } catch (ex: Exception) {
            // Any reflection failure is rethrown as IllegalStateException, and so is a null result
            // that fails the cast to Context.
            throw IllegalStateException("Get context from activity thread failed", ex)
        }
    }

    @JvmStatic
    fun getStringRes(resId: Int): String {
        return getAppContext().getString(resId)
    }
}
