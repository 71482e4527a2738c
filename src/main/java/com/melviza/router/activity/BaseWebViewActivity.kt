package com.melviza.router.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.viewbinding.ViewBinding
import app.model.JsBridgeMessage
import com.melviza.router.core.GUActivity
import com.melviza.router.utils.WebViewHelper
import com.melviza.router.widget.ProgressView
import org.json.JSONObject

/**
 * A screen that shows a web page (the "url" extra) and takes its messages: the page calls
 * `window.NativeBridge.postMessage(json)` with a JsBridgeMessage, and gets answers through
 * functions of its window that invokeJs calls.
 */
abstract class BaseWebViewActivity : GUActivity() {
    lateinit var viewBinding: ViewBinding
        private set
    abstract val webView: WebView
    abstract val progressView: ProgressView
    var url: String = ""
        private set
    val dialogContext: Context
        get() = this

    protected abstract fun createBinding(): ViewBinding

    /** Whether back may go through the page's history; false leaves the screen. */
    protected open fun handleBackPressed(): Boolean = true

    /** Handles a message the screen itself takes; false hands it to the message. */
    protected open fun handleJump(msg: JsBridgeMessage): Boolean = false

    protected open fun onTitleChanged(title: String) {}

    /** The share button's tap: calls the page's share method. */
    open fun showShareEntrance(method: String) = invokeJsRaw(method, "")

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = createBinding()
        setContentView(viewBinding.root)
        WebViewHelper.configureWebView(true, webView)
        webView.addJavascriptInterface(PageBridge(), "NativeBridge")
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressView.progress = newProgress
                progressView.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                onTitleChanged(title ?: "")
            }
        }
        url = intent.getStringExtra("url") ?: ""
        if (url.isNotEmpty()) webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (handleBackPressed() && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    fun invokeJs(function: String, data: JSONObject) {
        invokeJsRaw(function, data.toString())
    }

    /** Calls the page's window function with the JSON argument. */
    fun invokeJsRaw(function: String, json: String) {
        runOnUiThread {
            webView.evaluateJavascript("window.$function && window.$function($json)", null)
        }
    }

    fun getToastAnchor(): View = viewBinding.root

    /** Takes the page's messages (on a background thread) and handles the valid ones on the main thread. */
    private inner class PageBridge {
        @JavascriptInterface
        fun postMessage(json: String) {
            runOnUiThread {
                val msg = JsBridgeMessage.fromJson(json)
                if (msg != null && msg.isValid && !handleJump(msg)) msg.handle(this@BaseWebViewActivity)
            }
        }
    }
}
