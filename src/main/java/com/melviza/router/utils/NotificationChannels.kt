/*
 * Registers the app's four notification channels and, when notifications are off, asks for the
 * notification permission. Both methods do nothing unless DeviceUtils.isAtLeastO() holds, and they
 * return early if the system service is not a NotificationManager.
 */
package com.melviza.router.utils

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.melviza.router.R
import util.DeviceUtils

/** A util for creating notification channels. */
object NotificationChannels {
  @JvmStatic
  fun createChannels(context: Context) {
    // Creating a channel whose id already exists adds no duplicate, so this can run on every
    // start. The system keys channels on the id string, not on the comment label, so changing an
    // id creates a new channel beside the old one.
    if (DeviceUtils.isAtLeastO()) {
      val notificationManager =
        context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
          as? NotificationManager ?: return

      // download
      notificationManager.createNotificationChannel(
        NotificationChannel(
          "download",
          context.getString(R.string.channel_download),
          NotificationManager.IMPORTANCE_LOW)
          .apply {
            // Download uses low importance, while notice, vip and accelerate use default
            // importance. Only accelerate turns its badge off.
            setShowBadge(true)
            lightColor = context.getColor(R.color.colorAccent)
          },
      )

      // notice
      notificationManager.createNotificationChannel(
        NotificationChannel(
          "notice",
          context.getString(R.string.channel_notice),
          NotificationManager.IMPORTANCE_DEFAULT,
        )
          .apply {
            setShowBadge(true)
            lightColor = context.getColor(R.color.colorAccent)
          },
      )

      // vip
      notificationManager.createNotificationChannel(
        NotificationChannel(
          "vip",
          context.getString(R.string.channel_vip),
          NotificationManager.IMPORTANCE_DEFAULT,
        )
          .apply {
            setShowBadge(true)
            lightColor = context.getColor(R.color.colorAccent)
          },
      )

      // boost
      notificationManager.createNotificationChannel(
        NotificationChannel(
          "accelerate",
          context.getString(R.string.channel_boost),
          NotificationManager.IMPORTANCE_DEFAULT,
        )
          .apply {
            setShowBadge(false)
            lightColor = context.getColor(R.color.colorAccent)
          },
      )
    }
  }

  @JvmStatic
  fun requestNotificationPermission(activity: Activity) {
    if (DeviceUtils.isAtLeastO()) {
      val notificationManager =
        activity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
          as? NotificationManager ?: return

      // It only asks when notifications are off and the SDK is 33 or higher, where
      // POST_NOTIFICATIONS is a runtime permission.
      if (notificationManager.areNotificationsEnabled() == false
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        PermissionHelper.request(
          activity,
          false,
          Manifest.permission.POST_NOTIFICATIONS,
          object : PermissionHelper.PermissionCallback {
            // Every callback is empty, so the outcome of the request is not acted on here.
            override fun onGranted() {}

            override fun onShowRationale(processor: PermissionHelper.Processor) {}

            override fun onDenied() {}

            override fun onNeverAskAgain() {}

            override fun onCancel() {}
          },
        )
      }
    }
  }
}
