/*
 * Turns the one environment config into the URL strings the app calls: HTTPS endpoints on the
 * cloud API host, HTTPS web pages under its /happ path, and plain-HTTP endpoints on a local
 * router. Cloud and page URLs are rebuilt from env on every read rather than cached. The /app and
 * /router/ bases first call LaunchManager.getInstance().ensureInitialized(). Router URLs all go
 * through getHostUrl, which falls back to the network gateway when no host is given, and nested
 * objects group the endpoints by where they point.
 */
package app.urls

import android.text.TextUtils
import com.melviza.router.core.GUApplication
import com.melviza.router.utils.AccountUtils
import com.melviza.router.utils.LaunchManager
import com.melviza.router.utils.NetworkInfo2

/**
 * API URLs (cloud API + local router API).
 */
object ApiUrls {

    /**
     * Read once, when ApiUrls is first initialized, so later changes to the selected API
     * environment do not reach it; EnvFactory ignores the name it is passed and returns a new
     * BoosterEnvConfig.
     */
    val env: BoosterEnvConfig =
        EnvFactory.createEnvConfig(AccountUtils.getSelectedApiEnv())

    // ================================================================
    // Cloud API
    // ================================================================

    /** App API base: https://<api host>/app */
    @JvmStatic
    val appApiUrl: String
        get() {
            // Called on every read, before the host is read, so each CloudApi getter and buildUrl
            // goes through it as well.
            LaunchManager.getInstance().ensureInitialized()
            return "https://" + env.apiHost + "/app"
        }

    /** Router API base: https://<log host>/router/ */
    @JvmStatic
    val routerApiUrl: String
        get() {
            // Same call appApiUrl makes, again on each read.
            LaunchManager.getInstance().ensureInitialized()
            return "https://" + env.logHost + "/router/"
        }

    /**
     * Passed straight through from env, without the ensureInitialized call that the URL bases
     * make.
     */
    @JvmStatic
    val aesKey: String
        get() = env.aesKey

    /**
     * Already a full URL in env, so it is returned as is rather than assembled from a host.
     */
    @JvmStatic
    val analyticsUrl: String
        get() = env.analyticsUrl

    // ================================================================
    // happ pages
    // ================================================================

    private val happUrl: String
        get() = "https://" + env.apiHost + "/happ"

    // ================================================================
    // Cloud API - Endpoints
    // ================================================================

    object CloudApi {
        /** App: account/info */
        @JvmStatic
        val accountInfoUrl: String
            get() = appApiUrl + "/account/info"

        /** App: account/logout */
        @JvmStatic
        val logoutUrl: String
            get() = appApiUrl + "/account/logout"

        /** App: account/social/login */
        @JvmStatic
        val socialLoginUrl: String
            get() = appApiUrl + "/account/social/login"

        /** App: account/social/oauth/url */
        @JvmStatic
        val oauthUrl: String
            get() = appApiUrl + "/account/social/oauth/url"

        /** App: account/social/oauth/login */
        @JvmStatic
        val oauthLoginUrl: String
            get() = appApiUrl + "/account/social/oauth/login"

        /** App: auth */
        @JvmStatic
        val authUrl: String
            get() = appApiUrl + "/auth"

        /** App: config */
        @JvmStatic
        val configUrl: String
            get() = appApiUrl + "/config"

        /** App: notice */
        @JvmStatic
        val noticeUrl: String
            get() = appApiUrl + "/notice"

        /** App: version */
        @JvmStatic
        val versionUrl: String
            get() = appApiUrl + "/version"

        /** App: redpoint */
        @JvmStatic
        val redPointUrl: String
            get() = appApiUrl + "/redpoint"

        /** App: feedback/token */
        @JvmStatic
        val feedbackTokenUrl: String
            get() = appApiUrl + "/feedback/token"

        // ---- Subscription (Google Play) ----

        /** App: sub/googleplay/products */
        @JvmStatic
        val googlePlayProductsUrl: String
            get() = appApiUrl + "/sub/googleplay/products"

        /** App: sub/googleplay/create */
        @JvmStatic
        val googlePlayCreateUrl: String
            get() = appApiUrl + "/sub/googleplay/create"

        /** App: sub/googleplay/verify */
        @JvmStatic
        val googlePlayVerifyUrl: String
            get() = appApiUrl + "/sub/googleplay/verify"

        /** App: sub/googleplay/convert */
        @JvmStatic
        val googlePlayConvertUrl: String
            get() = appApiUrl + "/sub/googleplay/convert"

        /** App: sub/universal/order/query */
        @JvmStatic
        val universalOrderQueryUrl: String
            get() = appApiUrl + "/sub/universal/order/query"

        /** App: sub/universal/order/create */
        @JvmStatic
        val universalOrderCreateUrl: String
            get() = appApiUrl + "/sub/universal/order/create"

        // ---- Other ----

        /** App: box/v2/checkfirmware */
        @JvmStatic
        val checkFirmwareUrl: String
            get() = appApiUrl + "/box/v2/checkfirmware"

        /** App: common/fp/token */
        @JvmStatic
        val fingerprintTokenUrl: String
            get() = appApiUrl + "/common/fp/token"

        /** App: dialog/discount */
        @JvmStatic
        val discountDialogUrl: String
            get() = appApiUrl + "/dialog/discount"

        /** App: rn/checkupdate */
        @JvmStatic
        val rnCheckUpdateUrl: String
            get() = appApiUrl + "/rn/checkupdate"

        /** Build full URL from path like "/account/info" */
        @JvmStatic
        fun buildUrl(path: String?): String {
            // A null path yields the bare base. No separator is inserted, so "/account/info" gives
            // ".../app/account/info" while "account/info" gives ".../appaccount/info".
            return appApiUrl + (path ?: "")
        }
    }

    // ================================================================
    // Router API - Local Router HTTP Endpoints
    // ================================================================

    object RouterApi {

        /** /api/sys/login */
        @JvmStatic
        fun getLoginUrl(host: String?): String {
            return getHostUrl(host) + "/api/sys/login"
        }

        /** /api/sys/sn */
        @JvmStatic
        fun getSnUrl(host: String?): String {
            // The /api/sys getters differ only in path; host handling, including the gateway
            // fallback, is the same as getLoginUrl.
            return getHostUrl(host) + "/api/sys/sn"
        }

        /** /api/sys/mac */
        @JvmStatic
        fun getMacUrl(host: String?): String {
            return getHostUrl(host) + "/api/sys/mac"
        }

        /** /api/sys/led */
        @JvmStatic
        fun getLedUrl(host: String?): String {
            return getHostUrl(host) + "/api/sys/led"
        }

        /** /api/sys/firmware */
        @JvmStatic
        fun getFirmwareUrl(host: String?): String {
            return getHostUrl(host) + "/api/sys/firmware"
        }

        /** /api/wan */
        @JvmStatic
        fun getWanUrl(host: String?): String {
            // Unlike the wlan getters below, /api/wan has no band split.
            return getHostUrl(host) + "/api/wan"
        }

        /** /api/wlan or /api/wlan0 */
        @JvmStatic
        fun getWlanUrl(host: String?, is5g: Boolean): String {
            return if (is5g) {
                getHostUrl(host) + "/api/wlan0"
            } else {
                getHostUrl(host) + "/api/wlan"
            }
        }

        /** /api/wlan/ssid or /api/wlan0/ssid */
        @JvmStatic
        fun getWlanSsidUrl(host: String?, is5g: Boolean): String {
            // Same band choice as getWlanUrl, with /ssid appended.
            return if (is5g) {
                getHostUrl(host) + "/api/wlan0/ssid"
            } else {
                getHostUrl(host) + "/api/wlan/ssid"
            }
        }

        /** /api/wlan/repeaterstatus */
        @JvmStatic
        fun getRepeaterStatusUrl(host: String?): String {
            // There is no band parameter here, so the repeater status path is always under
            // /api/wlan.
            return getHostUrl(host) + "/api/wlan/repeaterstatus"
        }

        /** Builds "http://host" followed by the given path */
        @JvmStatic
        fun buildUrl(host: String?, path: String?): String {
            return getHostUrl(host) + (path ?: "")
        }
    }

    // ================================================================
    // Helpers
    // ================================================================

    /** Returns "http://host", falling back to the gateway host if host is empty */
    @JvmStatic
    fun getHostUrl(host: String?): String {
        return if (TextUtils.isEmpty(host)) {
            "http://" + NetworkInfo2.getGateway(
                GUApplication.getInstance().applicationContext
            )
        } else {
            "http://$host"
        }
    }

    // ================================================================
    // Support & Info URLs
    // ================================================================

    object SupportUrls {
        /**
         * Page URLs here are built on happUrl, which skips the ensureInitialized call.
         */
        @JvmStatic
        fun getNoticeDetailUrl(id: String): String {
            return happUrl + "/notice/detail/" + id
        }

        @JvmStatic
        fun getQaDetailUrl(id: String): String {
            // Builds the same string as getQaDetailPageUrl for the same id.
            return happUrl + "/qa/detail/" + id
        }

        @JvmStatic
        fun getSubscriptionUrl(): String {
            // Delegates to the private builder below, which is the only place this path is spelled
            // out.
            return getSubscriptionPath()
        }

        private fun getSubscriptionPath(): String {
            return happUrl + "/subscription"
        }

        @JvmStatic
        fun getUniversalSubscriptionUrl(): String {
            // Same pattern as getSubscriptionUrl, for the universal subscription page.
            return getUniversalSubscriptionPath()
        }

        private fun getUniversalSubscriptionPath(): String {
            return happUrl + "/universal-subscription"
        }

        @JvmStatic
        fun getQaUrl(): String {
            // The list page; the per-item pages add "/detail/<id>" to this path.
            return happUrl + "/qa"
        }

        @JvmStatic
        fun getQaDetailPageUrl(id: String): String {
            return happUrl + "/qa/detail/" + id
        }

        @JvmStatic
        fun getFeedbackUrl(): String {
            // A web page, separate from the feedbackTokenUrl API endpoint in CloudApi.
            return happUrl + "/feedback"
        }
    }
}
