/*
 * Reads the app's primary locale from its resource configuration.
 */
package com.melviza.router.utils

import androidx.core.os.ConfigurationCompat

object LocaleUtils {
  private val appContext
    get() = AppContextProvider.getAppContext()

  @JvmStatic
  fun getLanguage(): String {
    val currentLocale =
      ConfigurationCompat.getLocales(appContext.resources.configuration).get(0)
    // With no locale, it falls back to en.
    return currentLocale?.language ?: "en"
  }

  @JvmStatic
  fun getLocaleString(): String {
    val currentLocale =
      ConfigurationCompat.getLocales(appContext.resources.configuration).get(0)
    // Uses the locale's toString, for example en_US; with no locale the result is the text null.
    return "$currentLocale"
  }
}
