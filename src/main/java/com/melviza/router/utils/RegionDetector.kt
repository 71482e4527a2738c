package com.melviza.router.utils

import logging.Logger
import java.util.Locale
import java.util.TimeZone

/**
 * Guesses whether the device is in Russia from three signals checked in order: the SIM operator,
 * the default language and the default time zone. The first signal that matches logs its reason
 * and returns true; otherwise the result is false.
 */
object RegionDetector {
    @JvmStatic
    fun isRussia(): Boolean {
        // SIM Operator
        val simOperator = SimOperatorHelper.getSimOperator()
        // The operator string begins with the mobile country code, and 250 is Russia's. A null
        // operator skips this check.
        if (simOperator != null && simOperator.startsWith("250")) {
            Logger.logger.d("BASE", "Detecting the current country as Russia through the SIM card operator")
            return true
        }

        // System local language
        val languageRussian = Locale.getDefault().language == Locale("ru").language
        if (languageRussian) {
            Logger.logger.d("BASE", "Detecting the current country as Russia through the local language")
            return true
        }

        // System timezone
        val russianTimeZones = setOf(
            "Europe/Kaliningrad", "Europe/Volgograd", "Europe/Kirov", "Europe/Moscow", "Europe/Saratov",
            "Europe/Samara", "Asia/Yekaterinburg", "Asia/Omsk", "Asia/Barnaul", "Asia/Krasnoyarsk",
            "Asia/Novosibirsk", "Asia/Irkutsk", "Asia/Chita", "Asia/Vladivostok", "Asia/Magadan",
            "Asia/Sakhalin", "Asia/Srednekolymsk", "Asia/Anadyr", "Asia/Kamchatka", "Asia/Yakutsk"
        )
        val currentZone = TimeZone.getDefault().id
        // This is an exact match on the zone ID, so a zone outside the set, such as Europe/Minsk,
        // gives false.
        if (russianTimeZones.contains(currentZone)) {
            Logger.logger.d("BASE", "Detecting the current country as Russia through the local timezone: $currentZone")
            return true
        }

        return false
    }
}
