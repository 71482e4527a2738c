package com.melviza.router.utils

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import java.util.Locale

object WebViewHelper {

    private fun buildUserAgent(includeAccount: Boolean): String {
        if (!AccountUtils.isLoggedIn())return ""
        return if (includeAccount) {
            String.format(
                Locale.ENGLISH,
                " GearUPRouter-Android/%s(%s; %d; %s; %s; %s)",
                "3.13.8",
                LocaleUtils.getLocaleString(),
                AppUtils.versionCode,
                "googleplay",
                DeviceInfo.getDeviceId(),
                AccountUtils.getUserId()
            )
        } else {
            String.format(
                Locale.ENGLISH,
                " GearUPRouter-Android/%s(%s; %d; %s)",
                "3.13.8",
                LocaleUtils.getLocaleString(),
                AppUtils.versionCode,
                "googleplay"
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun configureWebView(includeAccount: Boolean, webview: WebView){
        webview.settings.defaultTextEncodingName = "UTF-8"
        webview.settings.builtInZoomControls = false
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.databaseEnabled = true
        webview.settings.setAllowFileAccess(true)
        webview.settings.setAllowFileAccessFromFileURLs(true)
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.setSupportMultipleWindows(true)
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webview.settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webview.settings.loadWithOverviewMode = true
        webview.settings.useWideViewPort = true
        val userAgent = (webview.settings.userAgentString + buildUserAgent(includeAccount))
        webview.settings.userAgentString = userAgent.replace("; wv","",false)

        webview.removeJavascriptInterface("searchBoxJavaBridge_")
        webview.removeJavascriptInterface("accessibilityTraversal")
        webview.removeJavascriptInterface("accessibility")
        if (BuildConfigHelper.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    @JvmStatic
    fun isUrlAllowed(allowedDomainsPattern: List<String>,url: String?) : Boolean{
        if (url.isNullOrEmpty())return false
        val domainMatch = allowedDomainsPattern.any { url.contains(it.toRegex(RegexOption.IGNORE_CASE)) }
        if (BuildConfigHelper.isDebug()){
            return domainMatch
        }
        // Also allow plain IPv4 hosts
        val ipv4Links = "(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})(:\\d+)?(/|$)".toRegex()
        return domainMatch || url.contains(ipv4Links)
    }
}
