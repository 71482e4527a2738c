/*
 * Builds a feedback client and uses it to upload automatic error reports and "LackOfGame"
 * feedback, with device and app details attached as extras. The client's options callback attaches
 * an exported logcat and every logger file, and records the flagged log files in attachments;
 * clearAttachments deletes those after a successful upload. The token provider shares the enabled
 * flag with disable(): the cached token is served at most once, and later calls fetch a new one
 * through the request queue. Each upload runs in its own IO coroutine.
 */
package com.melviza.router.utils

import android.content.Context
import android.os.Build
import com.android.volley.VolleyError
import com.melviza.router.activity.HelpCenterActivity
import c4.Logger
import api.ErrorResponse
import g4.TokenResponse
import j4.TokenRequest
import net.AppInfo
import network.ResponseListener
import u5.RequestQueue
import common.FileUtils
import y4.Attachment
import y4.ErrorCodeRequest
import y4.FeedbackClient
import y4.FeedbackOptions
import y4.TokenProvider
import z4.FeedbackRequest
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FeedbackHelper {

    /**
     * Read and cleared by FbClientTokenProvider and disable(); once false, every token request
     * goes to the network.
     */
    private var enabled = true
    /**
     * Set only when the client's options callback runs, so clearAttachments has nothing to delete
     * before the first upload.
     */
    private var attachments: List<File>? = null

    /**
     * Suspends until one listener callback resumes it; failures fall back to the cached token,
     * which may be null.
     */
    private suspend fun fetchToken(context: Context): String? = suspendCoroutine { cont ->
        RequestQueue.getInstance(context).add(TokenRequest(object : ResponseListener<TokenResponse>() {
            override fun onSuccess(response: TokenResponse) {
                // Stored expiry is an absolute time: now plus expiresIn, e.g. now + 3600000 for
                // expiresIn 3600000.
                AccountUtils.saveToken(response.token, System.currentTimeMillis() + response.expiresIn)
                cont.resume(response.token!!)
            }

            override fun onFailure(response: ErrorResponse) {
                cont.resume(AccountUtils.getToken())
            }

            override fun onError(error: VolleyError) {
                cont.resume(AccountUtils.getToken())
            }
        }))
    }

    fun getFbClient(context: Context): FeedbackClient {
        return FeedbackClient.Builder(context)
            .setTokenProvider(FbClientTokenProvider(context))
            .setOptions(FeedbackOptions { _ ->
                val attachments = mutableListOf<Attachment>()
                // The logcat export is always the first attachment, ahead of the log files.
                exportLogcat().apply { attachments.add(Attachment(this, name)) }
                val lastLogRecords = Logger.log.getFileLogger().getLogFiles()
                // Only pairs whose second value is true are kept for deletion, e.g.
                // [(a,true),(b,false),(c,true)] records [a,c], while all three are still attached.
                this.attachments = lastLogRecords.filter { it.second }.map { it.first }
                lastLogRecords.forEach {
                    attachments.add(Attachment(it.first, it.first.name))
                }
                attachments
            })
            .setDebug(BuildConfigHelper.isDebug())
            .build()
    }

    /**
     * Deletes every recorded file except the last one; with [a,c], only a is deleted. A null or
     * empty list deletes nothing.
     */
    fun clearAttachments() {
        var index = 0
        attachments?.forEach {
            if (index + 1 < attachments!!.size) {
                // the last file is kept
                FileUtils.delete(it)
            }
            index++
        }
        attachments = null
    }

    fun openHelpCenter(context: Context?, entry: String?, url: String? = null) {
        // A null context opens nothing.
        context?.let {
            HelpCenterActivity.start(
                it,
                "add",
                entry,
                url
            )
        }
    }

    private class FbClientTokenProvider(private val context: Context) : TokenProvider {
        /**
         * Never returns null; an empty string is returned when neither the cache nor the fetch
         * gives a token.
         */
        override suspend fun getToken(): String {
            // the first call with a cached token returns it without a request
            if (enabled && !AccountUtils.getToken().isNullOrEmpty()) {
                // Clearing the flag makes the cached token a one-time answer, so the next call
                // fetches.
                enabled = false
                return AccountUtils.getToken() ?: ""
            }
            return fetchToken(context) ?: ""
        }
    }

    private fun postFeedback(
        autoType: String,
        context: Context,
        content: String,
        lastAcc: String? = null,
        lastGame: String? = null,
        errorCode: String? = null,
        userContact: String? = null,
        listener: ((Boolean) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = getFbClient(context)
            // Contact is always the account name, and userContact travels separately in extras.
            val payload = mapOf("content" to content, "contact" to NetworkUtils.getAccountName())
            val extraData = AppInfo.toMap(true)
            extraData["DeviceId"] = DeviceInfo.getDeviceId()
            extraData["AutoType"] = autoType
            extraData["NetworkType"] = NetworkUtils.getNetworkType()
            extraData["BrandModel"] = Build.BRAND + " " + Build.MODEL
            // Optional fields are added only when non-null, so absent keys mean no value was
            // given.
            lastAcc?.let { extraData["LastAcc"] = it }
            lastGame?.let { extraData["LastGame"] = it }
            errorCode?.let { extraData["ErrorCode"] = it }
            userContact?.let { extraData["UserContact"] = it }
            client.send(ErrorCodeRequest("error_code", payload, extras = extraData), {
                Logger.log.d("OTHERS", "error code upload success: $it")
                listener?.invoke(true)
                // Attachments are cleared only on success, so a failed upload keeps its files for
                // the next attempt.
                clearAttachments()
            }, {
                Logger.log.d("OTHERS", "error code upload failed: $it")
                listener?.invoke(false)
            })
        }
    }

    @JvmStatic
    fun postLackOfGame(
        context: Context,
        content: String,
        lastAcc: String?,
        lastGame: String?,
        userContact: String?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = getFbClient(context)
            val payload = mapOf(
                "content" to content,
                "category" to "LackOfGame",
                "contact" to NetworkUtils.getAccountName()
            )
            val extraData = AppInfo.toMap(true)
            extraData["DeviceId"] = DeviceInfo.getDeviceId()
            extraData["NetworkType"] = NetworkUtils.getNetworkType()
            extraData["BrandModel"] = Build.BRAND + " " + Build.MODEL
            lastAcc?.let { extraData["LastAcc"] = it }
            lastGame?.let { extraData["LastGame"] = it }
            userContact?.let { extraData["UserContact"] = it }
            // Uses submit with a FeedbackRequest rather than an error-code request, has no caller
            // callback, and sends no AutoType.
            client.submit(FeedbackRequest(data = payload, extras = extraData), onSuccess = {
                Logger.log.d("OTHERS", "post lack of game success: $it")
                clearAttachments()
            }, onFailure = {
                Logger.log.d("OTHERS", "post lack of game failed: $it")
            })
        }
    }

    @JvmStatic
    fun reportRnError(
        context: Context,
        rnName: String?,
        lastAcc: String?,
        lastGame: String?,
        userContact: String?,
        rnError: String?,
        listener: (Boolean) -> Unit
    ) {
        // Content is built by string templates, e.g. rnName "Home" and rnError "crash" give
        // "[RN][AUTO][Home]crash"; a null value appears as the text "null".
        postFeedback(
            "rn_error",
            context,
            "[RN][AUTO][$rnName]$rnError",
            lastAcc,
            lastGame,
            null,
            userContact,
            listener
        )
    }

    @JvmStatic
    fun reportPurchaseError(context: Context, code: String, response: String?) {
        // Code 42 with response "timeout" gives "[42][AUTO]timeout"; there is no listener and no
        // extra fields.
        postFeedback(
            "purchase_error", context,
            "[$code][AUTO]$response"
        )
    }

    fun disable() {
        // Together with the empty token and zero expiry, this makes every later token request
        // fetch from the network.
        enabled = false
        AccountUtils.saveToken("", 0)
    }
}
