/*
 * Reports the app's version and looks up its own package info.
 */
package com.melviza.router.utils

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.annotation.Keep
import com.melviza.router.core.GUApplication

object AppUtils {
  @JvmStatic
  val versionCode: Int
    get() {
      // Returns a fixed number rather than reading the installed package.
      return 318
    }

  @Keep
  @JvmStatic
  fun getPackageInfo(flag: Int): PackageInfo? {
    // A NameNotFoundException is printed and yields null.
    return try {
      GUApplication.getInstance()
        .packageManager
        .getPackageInfo(GUApplication.getInstance().packageName, flag)
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
      null
    }
  }
}
