/*
 * Stand-in for the maker's feedback SDK (no open registry serves it): the client that sends a
 * feedback, with the attachments that its options give, to the feedback endpoint of the app's cloud
 * API (where the app's network library sends the API host's requests), signed with the token that
 * its provider gives; a refused token is asked for once more.
 */
package y4

import android.content.Context
import android.util.Log
import app.urls.ApiUrls
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import x5.NetworkClient
import z4.FeedbackRequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

class FeedbackClient private constructor(
    private val tokenProvider: TokenProvider?,
    private val options: FeedbackOptions?,
    private val debug: Boolean
) {

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var tokenProvider: TokenProvider? = null
        private var options: FeedbackOptions? = null
        private var debug = false

        fun setTokenProvider(provider: TokenProvider) = apply { tokenProvider = provider }

        fun setOptions(options: FeedbackOptions) = apply { this.options = options }

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun build() = FeedbackClient(tokenProvider, options, debug)
    }

    /** Sends an error-code report; see submit. */
    suspend fun send(request: ErrorCodeRequest, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) =
        submit(request, onSuccess, onFailure)

    /** Sends a feedback: onSuccess gets the id the API gave it, onFailure why it was not taken. */
    suspend fun submit(request: FeedbackRequest, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        val body = try {
            toJson(request)
        } catch (e: Exception) {
            onFailure("attachments not read: $e")
            return
        }
        val reply = try {
            post(body, tokenProvider?.getToken().orEmpty()).let {
                if (it.code == HttpURLConnection.HTTP_UNAUTHORIZED) post(body, tokenProvider?.getToken().orEmpty()) else it
            }
        } catch (e: IOException) {
            onFailure(e.toString())
            return
        }
        if (reply.code / 100 == 2) {
            onSuccess(reply.body.get("id").asString)
        } else {
            onFailure("${reply.code} ${reply.body}")
        }
    }

    private fun toJson(request: FeedbackRequest): JsonObject {
        val attachments = JsonArray()
        options?.getAttachments(request)?.forEach {
            attachments.add(JsonObject().apply {
                addProperty("name", it.name)
                addProperty("content", Base64.getEncoder().encodeToString(it.file.readBytes()))
            })
        }
        return JsonObject().apply {
            addProperty("type", request.type)
            add("data", GSON.toJsonTree(request.data))
            add("extras", GSON.toJsonTree(request.extras))
            add("attachments", attachments)
        }
    }

    private class Reply(val code: Int, val body: JsonObject)

    private fun post(body: JsonObject, token: String): Reply {
        body.addProperty("token", token)
        val url = NetworkClient.rewrite(ApiUrls.CloudApi.buildUrl("/feedback"))
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val code = connection.responseCode
            val text = (if (code < 400) connection.inputStream else connection.errorStream)
                ?.use { String(it.readBytes()) }.orEmpty()
            if (debug) Log.d(TAG, "POST $url: $code $text")
            return Reply(code, if (text.isEmpty()) JsonObject() else JsonParser.parseString(text).asJsonObject)
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TAG = "FeedbackClient"
        val GSON = Gson()
    }
}
