package app.discount

import com.android.billingclient.api.ProductDetails
import com.android.volley.Request
import com.android.volley.VolleyError
import com.melviza.router.utils.AppContextProvider
import com.melviza.router.utils.Iso8601Utils
import com.melviza.router.utils.UserSessionManager
import api.ErrorResponse
import app.urls.ApiUrls
import callbacks.ResponseListener
import com.google.gson.JsonObject
import discount2.FreeTrialOffer
import discount2.OrderInfo
import discount2.GpDiscountInfo
import discount2.SubsGroupList
import discount2.SubsProduct
import com.melviza.router.utils.EventTracker
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ApiRequest
import android.os.Handler
import android.os.Looper
import u5.RequestQueue
import java.util.concurrent.ConcurrentHashMap

/**
 * The subscriptions on sale: the plans the cloud offers, priced by Google Play, and the orders
 * made for them.
 */
object ProfileCache {
    @JvmStatic
    val instance: ProfileCache
        get() = this

    private val main = Handler(Looper.getMainLooper())
    private val onSale = ConcurrentHashMap<String, Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>>()

    private val billing: BillingManager by lazy {
        BillingManager()
            .initialize(AppContextProvider.getAppContext(), BillingManager.BackoffRetryStrategy())
            .setConnectionCallback { connected, _ -> if (connected) getSubscriptionOffers { _, _ -> } }
            .startConnection()
    }

    /** Connects to the store and, once connected, lists the plans on sale, so that isTrialEnabled answers from them. */
    @JvmStatic
    fun preload() {
        if (billing.isConnected) getSubscriptionOffers { _, _ -> }
    }

    fun getBillingManager(): BillingManager? = billing

    /** Whether a free trial is on sale: an offer listed from the store with a phase at price 0. */
    fun isTrialEnabled(): Boolean =
        onSale.values.any { (_, offer) -> offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }

    private fun <T : Any> add(method: Int, url: String, body: Any?, type: Class<T>, onError: (String) -> Unit, onSuccess: (T) -> Unit) {
        RequestQueue.getInstance(AppContextProvider.getAppContext()).add(
            ApiRequest(method, url, body, type, object : ResponseListener<T> {
                override fun onNetworkError(error: VolleyError) = onError("network error: ${error.message}")
                override fun onFailure(error: ErrorResponse) = onError(error.toString())
                override fun onSuccess(response: T) = onSuccess(response)
            })
        )
    }

    /** The cloud's plans, each with its Play price and free trial, as pages list them. */
    fun getSubscriptionOffers(callback: (offers: List<FreeTrialOffer>?, error: String?) -> Unit) {
        add(Request.Method.GET, ApiUrls.CloudApi.googlePlayProductsUrl, null, SubsGroupList::class.java,
            { callback(null, it) }) { groups ->
            CoroutineScope(Dispatchers.Default).launch {
                val details = billing.getSubsProductList(groups.groups.orEmpty().map { it.productId })
                val offers = groups.groups.orEmpty().flatMap { group ->
                    val product = details.firstOrNull { it.productId == group.productId }
                    group.basePlans.mapNotNull { plan -> product?.let { toOffer(it, plan.basePlanId, plan.offerId, plan.defaultSelected) } }
                }
                main.post { callback(offers, if (offers.isEmpty()) "no product on sale" else null) }
            }
        }
    }

    /**
     * The Play discount of the first product: the first of its plans that has an offer, its
     * offer price against its base plan's price.
     */
    fun queryProductDetails(subsProducts: List<SubsProduct>, callback: (info: GpDiscountInfo?, error: String?) -> Unit) {
        val product = subsProducts.firstOrNull() ?: return callback(null, "no product")
        val plan = product.basePlans.firstOrNull { it.offerId != null } ?: return callback(null, "no offer")
        CoroutineScope(Dispatchers.Default).launch {
            val details = billing.getSubsProductList(listOf(product.productId)).firstOrNull()
            val offers = details?.subscriptionOfferDetails.orEmpty()
            val offer = offers.firstOrNull { it.basePlanId == plan.basePlanId && it.offerId == plan.offerId }
            val base = offers.firstOrNull { it.basePlanId == plan.basePlanId && it.offerId == null }
            val offerPrice = offer?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros > 0 }
            val basePrice = base?.pricingPhases?.pricingPhaseList?.lastOrNull()
            val info = if (details == null || offer == null || offerPrice == null || basePrice == null) null
            else GpDiscountInfo(
                plan.basePlanId, plan.offerId, offerPrice.priceAmountMicros / 1e6, basePrice.priceAmountMicros / 1e6,
                basePrice.priceCurrencyCode, Iso8601Utils.getCurrencySymbol(basePrice.priceCurrencyCode), details, offer
            )
            main.post { callback(info, if (info == null) "product ${product.productId} not in the store" else null) }
        }
    }

    /** Logs a failed step of an order and reports it to analytics. */
    fun trackOrderFailure(step: String, message: String, code: Int) {
        Logger.default.error("PAYMENT", "$step failed: $message")
        EventTracker.logEvent("order_failure", "step" to step, "message" to message, "code" to code)
    }

    /** The product and offer of a plan listed by the last getSubscriptionOffers, if any. */
    fun offerFor(basePlanId: String, offerId: String?): Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>? =
        onSale["$basePlanId/$offerId"]

    /**
     * Makes the cloud order for an offer. The callback gets the plan ordered (null on failure),
     * the cloud's code, the ids that go with the purchase (the order's uuid as account id, its
     * order id as profile id), the message for the user and a log line.
     */
    fun createOrder(
        productDetails: ProductDetails,
        offerDetails: ProductDetails.SubscriptionOfferDetails,
        callback: (consumePlanId: String?, code: Int, accountId: String?, profileId: String?, msgText: String?, logMessage: String) -> Unit
    ) {
        val body = JsonObject().apply {
            addProperty("product_id", productDetails.productId)
            addProperty("base_plan_id", offerDetails.basePlanId)
            addProperty("offer_id", offerDetails.offerId)
        }
        add(Request.Method.POST, ApiUrls.CloudApi.googlePlayCreateUrl, body, OrderInfo::class.java,
            { callback(null, 1, null, null, it, "create order failed: $it") }) { order ->
            callback(offerDetails.basePlanId, 0, order.uuid, order.orderId, null, "order ${order.orderId}")
        }
    }

    /** Has the cloud verify a store purchase, which then makes the subscription active: the user is refreshed first. */
    fun verifyOrder(
        purchaseToken: String,
        offerDetails: ProductDetails.SubscriptionOfferDetails,
        callback: (success: Boolean, msgId: String?, code: Int, msgText: String?, logMessage: String) -> Unit
    ) {
        val body = JsonObject().apply {
            addProperty("purchase_token", purchaseToken)
            addProperty("base_plan_id", offerDetails.basePlanId)
        }
        add(Request.Method.POST, ApiUrls.CloudApi.googlePlayVerifyUrl, body, JsonObject::class.java,
            { callback(false, "verify", 1, it, "verify failed: $it") }) {
            UserSessionManager.getInstance().fetchUserInfo(true) { callback(true, null, 0, null, "verified") }
        }
    }

    private fun toOffer(product: ProductDetails, basePlanId: String, offerId: String?, defaultSelected: Boolean): FreeTrialOffer? {
        val offer = product.subscriptionOfferDetails.firstOrNull { it.basePlanId == basePlanId && it.offerId == offerId }
            ?: return null
        onSale["$basePlanId/$offerId"] = Pair(product, offer)
        val phases = offer.pricingPhases.pricingPhaseList
        val price = phases.lastOrNull() ?: return null
        val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
        val period = Iso8601Utils.parsePeriodUnit(price.billingPeriod) ?: Pair(0, 0)
        return FreeTrialOffer(
            basePlanId, offerId, price.priceAmountMicros, price.priceCurrencyCode,
            Iso8601Utils.getCurrencySymbol(price.priceCurrencyCode), period.first, period.second,
            trial?.let { Iso8601Utils.parsePeriodUnit(it.billingPeriod) } ?: Pair(0, 0), defaultSelected
        )
    }
}
