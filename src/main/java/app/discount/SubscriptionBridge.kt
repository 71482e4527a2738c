/*
 * Answers the web pages' subscription requests through ProfileCache and its billing manager,
 * replying by calling a JS function with a JSON object that carries the request's callback_id.
 * getSubscriptionList relays the plan list, and subscriptionPay looks a plan up in that list,
 * makes the cloud order, opens the store's purchase sheet and has the cloud verify the purchase. A
 * plan can only be bought after a getSubscriptionOffers call has listed it.
 */
package app.discount

import app.model.JsBridgeMessage
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.melviza.router.activity.BaseWebViewActivity
import org.json.JSONArray
import org.json.JSONObject

/** The subscription messages of the web pages: the plans on sale, and buying one. */
class SubscriptionBridge {

    /** Answers the plans on sale, each as FreeTrialOffer.toJson gives it. */
    fun getSubscriptionList(msg: JsBridgeMessage, activity: BaseWebViewActivity) {
        ProfileCache.instance.getSubscriptionOffers { offers, error ->
            val reply = reply(msg)
            // Both keys can be set: a request that succeeds with an empty list gives an empty
            // result plus the error no product on sale.
            if (offers != null) reply.put("result", JSONArray(offers.map { it.toJson() }))
            if (error != null) reply.put("error", error)
            activity.invokeJs(msg.getStringParam("callback") ?: "return_subscription_list", reply)
        }
    }

    /**
     * Buys the plan (product_id, offer_id) that the page chose: the cloud order, the store's
     * purchase sheet, then the cloud's verification. Answers "success", "cancel" or "fail".
     */
    fun subscriptionPay(msg: JsBridgeMessage, activity: BaseWebViewActivity) {
        val answer = { result: String, detail: String? ->
            val reply = reply(msg).put("result", result)
            if (detail != null) reply.put("message", detail)
            activity.invokeJs(msg.getStringParam("callback") ?: "subscription_pay_result", reply)
        }
        val basePlanId = msg.getStringParam("product_id")
        // The lookup key is basePlanId/offerId, so a missing offer_id looks up basePlanId/null,
        // the key of a plan listed without an offer.
        val chosen = basePlanId?.let { ProfileCache.instance.offerFor(it, msg.getStringParam("offer_id")) }
        val billing = ProfileCache.instance.getBillingManager()
        if (chosen == null || billing == null) {
            answer("fail", "unknown product")
            return
        }
        val (product, offer) = chosen
        // The cloud order must succeed with both ids before the store sheet opens, since they are
        // passed along with the purchase.
        ProfileCache.instance.createOrder(product, offer) { planId, _, accountId, profileId, msgText, _ ->
            if (planId == null || accountId.isNullOrEmpty() || profileId.isNullOrEmpty()) {
                answer("fail", msgText)
                return@createOrder
            }
            // The listener is set before launching so that the store's outcome answers this
            // request's callback.
            billing.setPurchaseListener(object : BillingManager.PurchaseListener {
                override fun onNewPurchases(purchases: List<Purchase>) {
                    // Only the first purchase's token is sent for verification.
                    ProfileCache.instance.verifyOrder(purchases.first().purchaseToken, offer) { success, _, _, text, _ ->
                        answer(if (success) "success" else "fail", text)
                    }
                }

                override fun onSuccess() = answer("success", null)
                override fun onAlreadyOwned() = answer("success", "already owned")
                override fun onCancel() = answer("cancel", null)
                override fun onPurchaseError(responseCode: Int, message: String) = answer("fail", message)
            })
            val launched = billing.launchBillingFlow(activity, product, offer.offerToken, accountId, profileId)
            // A launch that fails answers at once; otherwise one of the listener's methods
            // answers.
            if (launched != BillingClient.BillingResponseCode.OK) answer("fail", "billing flow: $launched")
        }
    }

    private fun reply(msg: JsBridgeMessage) = JSONObject().put("callback_id", msg.getStringParam("callback_id"))

    companion object {
        @JvmField
        val instance = SubscriptionBridge()
    }
}
