/*
 * Wraps a Google Play BillingClient for subscriptions. initialize builds the client and sends
 * purchase updates to onPurchasesUpdated, which maps them to PurchaseListener calls;
 * startConnection then connects and sets the connected flag that every query and launchBillingFlow
 * checks before calling the client. Setup, query and launch results, and failed feature checks,
 * write their response code into lastResponseCode, and failures are reported to the optional
 * ErrorHandler. initialize must run before startConnection or any query, because both lateinit
 * fields are set only there. A setup failure with ERROR, SERVICE_UNAVAILABLE or
 * SERVICE_DISCONNECTED schedules a delayed retry chosen by the RetryStrategy.
 */
package app.discount

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 简单封装谷歌内购功能
 */
class BillingManager {
    /**
     * Set only by initialize; retryConnection reads it, so it must be set before a connection can
     * fail.
     */
    private lateinit var connectRetryStrategy: RetryStrategy
    /**
     * Attempt number handed to nextDelay. It goes back to 0 on any OK setup and goes up by one
     * each time a scheduled retry fires.
     */
    private var retryCount = 0
    /**
     * Becomes true on the first OK setup and is never set back to false by this class, so the
     * connection callback reports success only once.
     */
    private var connected = false
    private var errorHandler: ErrorHandler? = null

    val isConnected: Boolean get() = connected
    /**
     * Receives (success, responseCode) after each setup attempt: true only on the first OK, false
     * on every failure, including retried ones.
     */
    private var connectionCallback: ((Boolean, Int) -> Unit)? = null
    private lateinit var billingClient: BillingClient
    private var purchaseListener: PurchaseListener? = null

    /**
     * Holds the code of the latest setup, query, feature check or launch; launchBillingFlow
     * returns it directly when the client is not connected.
     */
    public var lastResponseCode = BillingClient.BillingResponseCode.OK

    /**
     * Returns null when not connected, when subscriptions are unsupported, or when the query is
     * not OK. Otherwise it returns the purchasesList from the same SUBS queryPurchasesAsync call
     * that getSubsPurchases makes.
     */
    private suspend fun fetchSubsHistoryList(): List<Purchase>? {
        if (!connected) {
            // Reports with the stored code and fatal=false, and leaves lastResponseCode unchanged.
            errorHandler?.onError(
                "query subs history",
                lastResponseCode,
                "client init failed",
                false
            )
            return null
        }
        if (!isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)) {
            errorHandler?.onError("query subs history", BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature subscriptions not support")
            lastResponseCode = BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
            return null
        }

        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS).build()
        // The ktx suspend extension; the coroutine waits here until Play returns the result.
        val queryHistoryPurchasesResult = billingClient.queryPurchasesAsync(queryParams)
        lastResponseCode = queryHistoryPurchasesResult.billingResult.responseCode
        if (queryHistoryPurchasesResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK
        ) {
            errorHandler?.onError(
                "query subs history",
                queryHistoryPurchasesResult.billingResult.responseCode,
                queryHistoryPurchasesResult.billingResult.debugMessage
            )
            return null
        }

        return queryHistoryPurchasesResult.purchasesList
    }


    /**
     * Example: A (PURCHASED, not acknowledged), B (PURCHASED, acknowledged) and C (PENDING) give
     * list [A, B] and realList [A]. onNewPurchases([A]) runs, then onSuccess runs because 2 != 1,
     * so one update can fire both. A null list, or one where nothing is PURCHASED, fires no
     * callback.
     */
    private fun onPurchasesUpdated(uResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (uResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val list = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (list.isNullOrEmpty()) {
                    return
                }
                val realList =
                    list.filter { !it.isAcknowledged }
                if (realList.isNotEmpty()) {
                    purchaseListener?.onNewPurchases(realList)
                }
                if (list.size != realList.size) {//有已经支付完成的订单
                    purchaseListener?.onSuccess()
                }

            }



            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseListener?.onCancel()
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseListener?.onAlreadyOwned()
            }

            else -> {
                // Any code other than OK, USER_CANCELED or ITEM_ALREADY_OWNED comes here, with the
                // whole BillingResult text in the message.
                purchaseListener?.onPurchaseError(
                    uResult.responseCode,
                    "purchase result error($uResult)"
                )
            }
        }
    }

    /**
     * Every non-OK answer counts as unsupported, including codes returned while the service is
     * disconnected.
     */
    private fun isFeatureSupported(feature: String): Boolean {
        return BillingClient.BillingResponseCode.OK == billingClient.isFeatureSupported(feature).responseCode
    }

    /**
     * Each call starts a coroutine in a new Default scope that no lifecycle cancels. A null or
     * non-positive delay ends the retry chain.
     */
    private fun retryConnection() {
        CoroutineScope(Dispatchers.Default).launch {
            val delayDuration = connectRetryStrategy.nextDelay(retryCount)
            if (delayDuration != null && delayDuration > 0L) {
                delay(delayDuration)
                startConnection()
                // Incremented after startConnection returns, so consecutive failures feed
                // nextDelay 0, 1, 2 and so on.
                retryCount++
            }
        }
    }


    /**
     *  设置开始连接的回调，当isSuc是true时，表示已经连接成功
     */
    fun setConnectionCallback(onNext: (isSuc: Boolean, responseCode: Int) -> Unit): BillingManager {
        this.connectionCallback = onNext
        return this
    }

    fun setPurchaseListener(listener: PurchaseListener?): BillingManager {
        this.purchaseListener = listener
        return this
    }

    /**
     * Needs initialize first. Setup is asynchronous, so the result comes later in
     * onBillingSetupFinished, not in the return value.
     */
    fun startConnection(): BillingManager {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                lastResponseCode = billingResult.responseCode
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    retryCount=0
                    if(!connected) {
                        connected = true
                        connectionCallback?.invoke(true, billingResult.responseCode)
                    }
                } else {
                    connectionCallback?.invoke(false, billingResult.responseCode)
                    errorHandler?.onError(
                        "start connection",
                        billingResult.responseCode,
                        billingResult.debugMessage
                    )
                    // Only these three codes retry; other failures, such as BILLING_UNAVAILABLE,
                    // end with the single error report.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR
                        || billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                        || billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                    ) retryConnection()
                }
            }

            // Empty, so a later disconnect neither clears connected nor schedules a retry.
            override fun onBillingServiceDisconnected() {}
        })
        return this
    }

    /**
     * 注意：区分不同的订阅类型
     */
    suspend fun getSubsHistoryPurchaseToken(productId: String): String? {
        // Returns the token of the first purchase whose products contain productId. It returns
        // null when none match, the list is empty, or the query failed.
        val subHistoryList = fetchSubsHistoryList()
        if (subHistoryList.isNullOrEmpty()) {
            return null
        }
        return subHistoryList.firstOrNull { productId in it.products }?.purchaseToken
    }

    /**
     * 注意：区分不同的订阅类型
     */
    suspend fun getSubsProductList(productIds: List<String>): List<ProductDetails> {
        // Never returns null. Every failure gives an empty list, so callers tell the cases apart
        // by lastResponseCode or the ErrorHandler.
        val list = mutableListOf<ProductDetails>()
        if (!connected) {
            errorHandler?.onError(
                "query product detail", lastResponseCode,
                "client connection failed", false
            )
            return list
        }
        if (!isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)) {
            errorHandler?.onError("query product detail", BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature product details not support")
            lastResponseCode = BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
            return list
        }
        // Every id is queried as a SUBS product; other product types are not requested.
        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        // The query runs on the IO dispatcher, and the method resumes on the caller's context.
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()
            )
        }
        lastResponseCode = productDetailsResult.billingResult.responseCode
        if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val details: MutableList<ProductDetails>? = productDetailsResult.productDetailsList
            // An OK response that has no details is reported as non-fatal, with code OK, and still
            // returns the empty list.
            if (details.isNullOrEmpty()) {
                errorHandler?.onError(
                    "query product detail",
                    BillingClient.BillingResponseCode.OK,
                    "product details list empty",
                    false
                )
                return list
            }
            list.addAll(details)
        } else {
            errorHandler?.onError(
                "query product detail",
                productDetailsResult.billingResult.responseCode,
                productDetailsResult.billingResult.debugMessage
            )
        }
        return list
    }

    suspend fun getSubsPurchaseToken(): String? {
        // Takes the first purchase in the order Play returns them. It is null if the query failed
        // or found nothing.
        return getSubsPurchases()?.firstOrNull()?.purchaseToken
    }

    suspend fun getSubsPurchases(): List<Purchase>?{
        if (!connected) {
            errorHandler?.onError(
                "query subs purchases", lastResponseCode,
                "client connection failed", false
            )
            return null
        }
        if (!isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)) {
            errorHandler?.onError("query subs purchases", BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature subscriptions not support")
            lastResponseCode = BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
            return null
        }
        val queryPurchasesResult = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build()
        )
        lastResponseCode = queryPurchasesResult.billingResult.responseCode
        if (queryPurchasesResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK
        ) {
            errorHandler?.onError(
                "query subs purchases",
                queryPurchasesResult.billingResult.responseCode,
                queryPurchasesResult.billingResult.debugMessage
            )
            return null
        }
        return queryPurchasesResult.purchasesList
    }

    /**
     * Also replaces the retry strategy. Pending purchases are enabled only for one-time products,
     * and the listener forwards every update to onPurchasesUpdated.
     */
    fun initialize(context: Context, retryStrategy: RetryStrategy): BillingManager {
        this.connectRetryStrategy = retryStrategy
        this.billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts()
                    .build()
            )
            .setListener { uResult, purchases ->
                onPurchasesUpdated(uResult, purchases)
            }
            .build()

        return this
    }

    /**
     * Returns a response code instead of the purchase result. OK only means the purchase screen
     * was launched; the outcome arrives later in onPurchasesUpdated.
     */
    fun launchBillingFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String,
        uuid: String,
        orderId: String
    ): Int {
        if (!connected) {
            errorHandler?.onError(
                "start billing flow", lastResponseCode,
                "client connection failed", false
            )
            // Returns the code stored by the most recent setup or operation, which this call does
            // not update.
            return lastResponseCode
        }
        if (!isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)) {
            errorHandler?.onError("start billing flow", BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "feature subscriptions not support")
            lastResponseCode = BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
            return lastResponseCode
        }
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setIsOfferPersonalized(true)
        // Play attaches these two values to the resulting purchase as its account and profile
        // identifiers.
        flowParams.setObfuscatedAccountId(uuid)
        flowParams.setObfuscatedProfileId(orderId)
        val billingResult = billingClient.launchBillingFlow(activity, flowParams.build())
        lastResponseCode = billingResult.responseCode
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            errorHandler?.onError(
                "start billing flow", lastResponseCode,
                billingResult.debugMessage
            )
        }
        return lastResponseCode
    }

    fun setErrorHandler(errorHandler: ErrorHandler): BillingManager {
        this.errorHandler = errorHandler
        return this
    }

    /**
     * fatal defaults to true. The not-connected paths and the empty-details case pass false.
     */
    interface ErrorHandler {
        fun onError(
            operation: String,
            responseCode: Int,
            message: String,
            fatal: Boolean = true
        )
    }

    interface PurchaseListener {
        fun onPurchaseError(responseCode: Int, message: String)
        fun onCancel()
        fun onNewPurchases(purchases: List<Purchase>)
        fun onSuccess()
        fun onAlreadyOwned()
    }

    /**
     * Given the zero-based attempt, returns the wait in milliseconds before the next connect. null
     * or a value of 0 or less stops retrying.
     */
    fun interface RetryStrategy {
        fun nextDelay(attempt: Int): Long?
    }

    /**
     * The delay is kept in the instance and is not reset when retryCount goes back to 0, so after
     * a success the next failure doubles from the last value.
     */
    class BackoffRetryStrategy(private val maxRetries: Int = 10) : RetryStrategy {
        private var currentDelayMillis = 1000L

        override fun nextDelay(attempt: Int): Long? {
            if (attempt >= maxRetries) return null
            // Starting from 1000: attempts 0 to 6 give 2000, 4000, 8000, 16000, 32000, 64000 and
            // 128000. Attempts 7 to 9 give 60000, and attempt 10 or more gives null with the
            // default maxRetries.
            if (attempt <= 6) currentDelayMillis *= 2
            else currentDelayMillis = 60000L
            return currentDelayMillis

        }
    }
}
