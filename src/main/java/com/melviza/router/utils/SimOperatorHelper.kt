/*
 * Gives the SIM operator code from TelephonyManager, and lets non-release builds replace it with
 * an override from AccountUtils. It also holds lists of mobile country codes that are built lazily
 * on first use.
 */
package com.melviza.router.utils

import android.content.Context
import android.telephony.TelephonyManager

object SimOperatorHelper {
    // 美国国家的所有运营商mcc
    private val usMccs by lazy { buildUsMccs() }
    /**
     * Built only on first access, through the lazy delegate.
     */
    private val allMccs by lazy { buildAllMccs() }

    private fun buildAllMccs(): Array<Int> {
        return arrayOf(310, 311, 312, 313, 314, 315, 316,
            302,//Canada
            505,//Australia
            222, 214, 268, 272, 530,
            234,//Great Britain
            262,//Germany
            208, 240, 228, 204, 244, 242,  274, 238,
            420,424,427
        )
    }

    private fun buildUsMccs(): Array<Int> {
        return arrayOf(310, 311, 312, 313, 314, 315, 316)
    }

    private fun getSimOperatorFromTelephony(): String? {
        val tm = AppContextProvider.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The value is the MCC followed by the MNC of the SIM.
        return tm.getSimOperator()
    }

    fun getSimOperator(): String? {
        // Non-release builds prefer the override and fall back to telephony when it is null;
        // release builds always use telephony.
        return if (!BuildConfigHelper.isRelease()) AccountUtils.getSimOperatorOverride() ?: getSimOperatorFromTelephony() else getSimOperatorFromTelephony()
    }
}
