/*
 * Asks a server for version information through a request queue and saves the token and channel
 * list it returns. When the latest version code is above the installed one, it shows a dialog that
 * cannot be dismissed, and whose button tries to open an app store. checkUpdate runs its callback
 * only when no update is found; errors and invalid responses report false, so the callback still
 * runs in those cases. openGooglePlay walks the channels' intent URIs and falls back to a Play
 * Store market URI.
 */
package com.melviza.router.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.android.volley.VolleyError
import logging.Logger
import discount.CustomDialog
import api.ErrorResponse
import api.VersionInfo
import request.VersionRequest
import listener.ResponseListener
import u5.RequestQueue
import widget.DebouncedClickListener
import app.model.ChannelConfig
import com.melviza.router.R.string as StringRes
import widget.ToastHelper
import helpers.IntentHelper
import java.net.URISyntaxException

object AppUpdateHelper {

    @JvmStatic
    fun checkUpdate(onNext: () -> Unit) {
        // With no current activity, no request is sent and onNext never runs.
        val currentActivity = ActivityTracker.getInstance().currentActivity ?: return
        checkVersion(currentActivity) {
            continueIfNoUpdate(onNext, it)
        }
    }

    private fun continueIfNoUpdate(onNext: () -> Unit, hasUpdate: Boolean) {
        if (!hasUpdate) onNext()
    }

    @JvmStatic
    fun checkVersion(
        activity: Activity,
        hasUpdateListener: ((Boolean) -> Unit)?
    ) {
        // Each of the three response paths calls hasUpdateListener once, passing true only when an
        // update was found.
        RequestQueue.getInstance(activity).add(
            VersionRequest(
                object : ResponseListener<VersionInfo> {
                    override fun onErrorResponse(error: VolleyError) {
                        error.printStackTrace()
                        ToastHelper.showToast(activity, "Error checking version")
                        hasUpdateListener?.invoke(false)
                    }

                    override fun onInvalidResponse(response: ErrorResponse) {
                        ToastHelper.showToast(activity, "Incorrect version information")
                        hasUpdateListener?.invoke(false)
                    }

                    override fun onResponse(response: VersionInfo) {
                        // The token and channels are saved before the version comparison, so they
                        // are stored even when no update is needed.
                        AccountUtils.saveToken(response.token)
                        AccountUtils.saveChannels(response.channels)
                        // For example, a latest code of 42 against an installed 41 gives true,
                        // while equal codes give false.
                        val hasUpdate = response.latestVersionCode > AppUtils.versionCode
                        if (hasUpdate) {
                            showForceUpdateDialog(activity, response)
                        }
                        hasUpdateListener?.invoke(hasUpdate)
                    }
                })
        )
    }

    private fun showForceUpdateDialog(activity: Activity, versionInfo: VersionInfo) {
        val channelIntents = versionInfo.channels
        Logger.logger.d("BASE", "Show force update dialog, intent size(${channelIntents?.size})")
        CustomDialog(activity).apply {
            setTitle(activity.getString(StringRes.version_update_title, versionInfo.versionName))
            setMessage(versionInfo.message)
            setPositiveButton(
                StringRes.version_update_now,
                UpdateNowClickListener(versionInfo),
                false
            )
            // Neither the back key nor a touch outside can dismiss the dialog, so the update
            // button is its only action.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private class UpdateNowClickListener(
        private val versionInfo: VersionInfo
    ) : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            // When channels is null, a click does nothing and shows no toast; with a list present,
            // openGooglePlay still falls back to MARKET_URI.
            versionInfo.channels?.let { channels ->
                if (!openGooglePlay(v.context, channels)) {
                    Logger.logger.d("BASE", "Google Play Store not installed")
                    ToastHelper.showToast(StringRes.gp_not_installed)
                }
            }
        }
    }

    /**
     * Built when the object is first initialized, so getAppContext runs then, and any failure
     * surfaces on first use of AppUpdateHelper. The URI opens the details page for this app's
     * package in com.android.vending.
     */
    private val MARKET_URI = "intent://details?" +
            "id=${AppContextProvider.getAppContext().packageName}" +
            "#Intent;" +
            "scheme=market;" +
            "package=com.android.vending;" +
            "end"

    // Tries Google Play channel intents first, then every channel's intents, then the market URI.
    fun openGooglePlay(context: Context, channels: List<ChannelConfig>?): Boolean {
        channels?.forEach { channel ->
            if (channel.channel == "googleplay") {
                channel.intents.forEach { intent ->
                    if (tryLaunchIntent(intent, context)) return true
                }
            }
        }
        // The second pass tries every channel in list order, googleplay included, before the
        // market URI.
        channels?.forEach { channel ->
            channel.intents.forEach { intent ->
                if (tryLaunchIntent(intent, context)) return true
            }
        }
        return tryLaunchIntent(MARKET_URI, context)
    }

    private fun tryLaunchIntent(intent: String, context: Context): Boolean {
        return try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            Intent.parseUri(intent, Intent.URI_INTENT_SCHEME).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.let { parsedIntent ->
                if (IntentHelper.canResolve(context, parsedIntent)) {
                    context.startActivity(parsedIntent)
                    return true
                }
            }
            false
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            false
        }
    }
}
