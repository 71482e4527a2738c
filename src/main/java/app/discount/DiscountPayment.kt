/*
 * Fetches a subscription discount from the server, shows it in a discount dialog and drives the
 * purchase the user starts from that dialog. checkSubscriptionDiscount queues a
 * SubscriptionQueryRequest, and its SubscriptionQueryListener passes a successful result to
 * handleSubscriptionResponse. That method prefers a valid universal discount, paid through
 * UniversalPayment, and otherwise falls back to Google Play products. The Play path queries
 * product details, creates a server order on click, launches the billing flow and then registers
 * GooglePurchaseListener on the billing manager held by ProfileCache. Payment outcomes are
 * recorded with AnalyticsEvents as "1" for success and "0" otherwise, and failures surface through
 * a shared error dialog.
 */
package app.discount

import android.app.Activity
import app.model.DiscountOffer as DiscountDialogData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.volley.VolleyError
import com.melviza.router.core.GUApplication
import com.melviza.router.utils.AnalyticsEvents
import com.melviza.router.utils.UserSessionManager
import discount.AlertDialogBuilder
import discount.DiscountOfferDialog
import discount.LoadingDialog2
import discount2.GpDiscountInfo
import discount2.SubsProduct
import discount2.UniversalDiscountData
import u5.RequestQueue as RequestManager
import logging.Logger
import network.ResponseListener
import request.SubscriptionQueryRequest
import com.melviza.router.R.string as Strings
import api.ErrorResponse
import response.SubscriptionQueryResult
import toast.ToastUtils as Toaster

object DiscountPayment {

    private const val LOG_TAG = "PAY"

    /**
     * Asks ProfileCache for discount details of the given products; on success it builds Play
     * dialog data and shows it, and on failure it reports the error to the listener with no
     * dialog.
     */
    private fun queryGooglePlayDiscount(
        activity: Activity,
        subsProducts: List<SubsProduct>,
        countdown: Long,
        source: String,
        triggerType: String,
        listener: DiscountListener
    ) {
        ProfileCache.instance.queryProductDetails(subsProducts) { info, error ->
            if (info == null) {
                Logger.default.error(LOG_TAG, "GP discount query failed: $error")
                // A null error text falls back to a fixed message, so onError always receives a
                // non-null string.
                listener.onError(error ?: "GP query failed")
                return@queryProductDetails
            }
            val data = DiscountDialogData(
                isGp = true,
                originalPrice = info.originalPrice,
                discountedPrice = info.discountedPrice,
                countdown = countdown,
                currency = info.currency,
                currencySymbol = info.currencySymbol,
                source = source,
                triggerType = triggerType
            )
            // The dialog is created inside runOnUiThread, so it lands on the UI thread whichever
            // thread delivers the query callback.
            activity.runOnUiThread {
                Logger.default.debug(
                    LOG_TAG,
                    "display gp discount dialog(${info.basePlanId}/${info.offerId}})"
                )
                // The variable is declared before showDialog returns so the click lambda can
                // dismiss its own dialog; the lambda reads it at click time, and the safe call
                // skips dismissal if it is still null.
                var dialog: DiscountOfferDialog? = null
                dialog = DiscountOfferDialog.showDialog(activity, data) {
                    dialog?.dismiss()
                    startPurchase(activity, info, source, triggerType)
                }
                listener.onDialogShown()
            }
        }
    }

    /**
     * Only the first product of the universal discount is offered; any further products in the
     * list are ignored.
     */
    private fun showUniversalDiscount(
        activity: Activity,
        universalDiscount: UniversalDiscountData,
        countdown: Long,
        source: String,
        triggerType: String,
        listener: DiscountListener
    ) {
        // A null or empty product list ends the flow with onError and shows no dialog.
        val product = universalDiscount.productList?.firstOrNull() ?: run {
            listener.onError("No default product")
            return
        }
        // The !! throws if payMethods is null; this method is reached only after isValid()
        // returned true in handleSubscriptionResponse.
        val payMethods = universalDiscount.payMethods!!
        // A missing productId becomes an empty string, which is used only as the analytics product
        // key.
        val productId = product.productId ?: ""
        // Prices arrive in hundredths and are converted to Double before dividing, so a realPrice
        // of 1999 shows as 19.99 rather than a truncated 19.
        val data = DiscountDialogData(
            isGp = false,
            originalPrice = product.realPrice.toDouble() / 100,
            discountedPrice = product.price.toDouble() / 100,
            countdown = countdown,
            currency = product.currency ?: "",
            currencySymbol = product.currencySymbol ?: "",
            source = source,
            triggerType = triggerType
        )

        activity.runOnUiThread {
            Logger.default.debug(
                LOG_TAG,
                "display universal discount " +
                        "dialog(${product.productId}/${product.discountId})"
            )
            var dialog: DiscountOfferDialog? = null
            // Clicking dismisses the dialog and hands the first product and all pay methods to
            // UniversalPayment, with a listener that carries the analytics fields.
            dialog = DiscountOfferDialog.showDialog(activity, data) {
                dialog?.dismiss()
                UniversalPayment.instance.pay(
                    activity, product, payMethods,
                    UniversalPaymentListener(source, triggerType, productId, activity)
                )
            }
            listener.onDialogShown()
        }
    }

    /**
     * Reports the universal payment outcome to analytics under productId; a failure also shows an
     * error dialog with the message and code, for example "Declined(7)", and a cancel shows a
     * toast.
     */
    private class UniversalPaymentListener(
        private val source: String,
        private val triggerType: String,
        private val productId: String,
        private val activity: Activity
    ) : UniversalPayment.Listener {
        override fun onSuccess(orderId: String) {
            Logger.default.debug(LOG_TAG, "universal payment success: $orderId")
            AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "1", productId)
        }

        override fun onFailure(code: Int, message: String) {
            Logger.default.error(LOG_TAG, "universal payment failed: $message($code)")
            AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "0", productId)
            showErrorMessage(activity, "$message($code)")
        }

        override fun onCancel() {
            Logger.default.debug(LOG_TAG, "universal payment cancelled")
            AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "0", productId)
            Toaster.showToast(Strings.payment_canceled)
        }
    }

    /**
     * Receives the billing outcome after the Play billing flow has launched; basePlanId is the
     * same value as info.basePlanId, since listenForGooglePurchase passes it from there.
     */
    private class GooglePurchaseListener(
        private val source: String,
        private val triggerType: String,
        private val info: GpDiscountInfo,
        private val activity: Activity,
        private val basePlanId: String
    ) : BillingManager.PurchaseListener {
        override fun onSuccess() {
            Logger.default.debug(LOG_TAG, "discount purchase directly success")
            AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "1", basePlanId)
        }

        override fun onAlreadyOwned() {
            Logger.default.debug(LOG_TAG, "discount item already owned")
            // An already-owned item records no analytics and shows nothing; it only asks for a
            // user info refresh.
            UserSessionManager.getInstance().fetchUserInfo(true) {}
        }

        override fun onNewPurchases(purchases: List<Purchase>) {
            Logger.default.debug(LOG_TAG, "discount purchase need acknowledge, request order verify")
            // Only the first purchase is verified, and first() throws if the list is empty.
            val purchase = purchases.first()
            // The loading dialog stays up until the verify callback, which dismisses it before
            // looking at the result.
            val loading = LoadingDialog2(activity)
            loading.show()
            ProfileCache.instance.verifyOrder(
                purchase.purchaseToken, info.offerDetails
            ) { success, msgId, code, msgText, logMessage ->
                loading.dismiss()
                if (success) {
                    Logger.default.debug(LOG_TAG, "discount order verify success")
                    AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "1", basePlanId)
                } else {
                    Logger.default.error(LOG_TAG, "discount order verify failed, $logMessage")
                    AnalyticsEvents.instance.trackPaymentResult(
                        source,
                        triggerType,
                        "0",
                        basePlanId
                    )
                    // The failure is recorded under the "order verify" stage with msgId and code
                    // joined as text, so msgId "E1" with code 5 becomes "E1(5)".
                    ProfileCache.instance.trackOrderFailure(
                        "order verify",
                        "$msgId($code)",
                        code
                    )
                    showErrorMessage(activity, msgText ?: "Order verify failed")
                }
            }
        }

        override fun onCancel() {
            Logger.default.debug(LOG_TAG, "discount purchase user cancel")
            AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "0", info.basePlanId)
            Toaster.showToast(Strings.payment_canceled)
        }

        override fun onPurchaseError(code: Int, message: String) {
            Logger.default.error(LOG_TAG, "discount purchase failed($code): $message")
            AnalyticsEvents.instance.trackPaymentResult(source, triggerType, "0", basePlanId)
            // Launch and billing errors are recorded under the "gp pay" stage, which sets them
            // apart from verification failures.
            ProfileCache.instance.trackOrderFailure("gp pay", "$message($code)", code)
            showErrorMessage(activity, message)
        }
    }

    /**
     * Runs in a fixed order: create a server order, launch the Play billing flow with the returned
     * account and profile ids, then register the purchase listener; a failure at any step shows an
     * error dialog and stops there.
     */
    private fun startPurchase(
        activity: Activity,
        info: GpDiscountInfo,
        source: String,
        triggerType: String
    ) {
        Logger.default.debug(
            LOG_TAG,
            "discount startPurchase: basePlanId=${info.basePlanId} offerId=${info.offerId}"
        )

        val loading = LoadingDialog2(activity)
        loading.show()
        ProfileCache.instance.createOrder(
            info.productDetails, info.offerDetails
        ) { consumePlanId, code, accountId, profileId, msgText, logMessage ->
            Logger.default.debug(LOG_TAG, "discount createOrder $logMessage")
            loading.dismiss()
            // A null consumePlanId marks a failed order; beyond this check the value is not used
            // here.
            if (consumePlanId == null) {
                showErrorMessage(activity, msgText ?: "Create order failed")
                return@createOrder
            }
            // Both ids are required because they are passed into launchBillingFlow; an empty
            // string is rejected the same way as null.
            if (accountId.isNullOrEmpty() || profileId.isNullOrEmpty()) {
                showErrorMessage(activity, msgText ?: "Create order failed")
                return@createOrder
            }

            val launchResult = ProfileCache.instance.getBillingManager()?.launchBillingFlow(
                activity,
                info.productDetails,
                info.offerDetails.offerToken,
                accountId,
                profileId
            )
            // A null result means no billing manager was available, and it is treated as a launch
            // failure.
            if (launchResult == null || launchResult != BillingClient.BillingResponseCode.OK) {
                Logger.default.error(LOG_TAG, "discount launch billing flow failed: $launchResult")
                showErrorMessage(activity, "Launch billing flow failed: $launchResult")
                return@createOrder
            }

            // The purchase outcome arrives through the billing manager, not through the launch
            // result, so the listener is registered here.
            listenForGooglePurchase(activity, info, source, triggerType)
        }
    }

    /**
     * Replaces whatever purchase listener the billing manager had; if there is no billing manager,
     * the safe call registers nothing and the purchase outcome goes unreported here.
     */
    private fun listenForGooglePurchase(
        activity: Activity,
        info: GpDiscountInfo,
        source: String,
        triggerType: String
    ) {
        val basePlanId = info.basePlanId
        ProfileCache.instance.getBillingManager()?.setPurchaseListener(
            GooglePurchaseListener(source, triggerType, info, activity, basePlanId)
        )
    }

    // Error handling

    private fun showErrorMessage(activity: Activity, text: String) {
        // The check runs on the calling thread before posting, so no dialog window is added to an
        // activity that is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread {
                showErrorDialog(activity, text)
            }
        }
    }

    /**
     * Must run on the UI thread; it is only reached through showErrorMessage, which posts it
     * there.
     */
    private fun showErrorDialog(activity: Activity, text: String) {
        AlertDialogBuilder(activity)
            .setMessage(text)
            .setPositiveButton(Strings.i_know_it, null)
            .create()
            .show()
    }


    /**
     * Each discount check ends in one of these two calls: onDialogShown once a dialog is up, or
     * onError when no offer can be shown; payment results are not reported here.
     */
    interface DiscountListener {
        fun onDialogShown()
        fun onError(error: String)
    }

    /**
     * Turns the server response into listener calls: network and server failures go to onError,
     * and success continues in handleSubscriptionResponse.
     */
    class SubscriptionQueryListener(
        private val activity: Activity,
        private val triggerType: String,
        private val listener: DiscountListener
    ) : ResponseListener<SubscriptionQueryResult>() {
        override fun onError(error: VolleyError) {
            // A VolleyError without a message is reported as "Network error".
            val msg = error.message ?: "Network error"
            Logger.default.error(LOG_TAG, "checkSubscriptionDiscount error: $msg")
            listener.onError(msg)
        }

        override fun onFailure(response: ErrorResponse) {
            // Only the status is logged, while the listener receives the server message.
            val msg = response.message
            Logger.default.error(
                LOG_TAG,
                "checkSubscriptionDiscount failed: ${response.status}"
            )
            listener.onError(msg)
        }

        override fun onSuccess(response: SubscriptionQueryResult) {
            handleSubscriptionResponse(activity, response, triggerType, listener)
        }
    }

    private fun handleSubscriptionResponse(
        activity: Activity,
        res: SubscriptionQueryResult,
        triggerType: String,
        listener: DiscountListener
    ) {
        val universalDiscount = res.universalDiscount
        val subsProducts = res.subsProducts
        val countdown = res.countdown
        val source = res.source
        // A valid universal discount wins even when Play products are also present; comparing with
        // true also covers a null universalDiscount.
        if (universalDiscount?.isValid() == true) {
            Logger.default.debug(
                LOG_TAG,
                "universal discount product size: ${universalDiscount.productList?.size}"
            )
            showUniversalDiscount(
                activity, universalDiscount,
                countdown, source, triggerType, listener
            )
        } else if (!subsProducts.isNullOrEmpty()) {
            Logger.default.debug(
                LOG_TAG,
                "gp discount product size: ${subsProducts.firstOrNull()?.basePlans?.size}"
            )
            queryGooglePlayDiscount(
                activity, subsProducts,
                countdown, source, triggerType, listener
            )
        } else {
            Logger.default.debug(LOG_TAG, "No subscription discount available")
            listener.onError("No discount available")
        }
    }

    /**
     * Public entry point; queryGp is passed unchanged to the request, and the activity is held
     * only by the listener that handles the reply.
     */
    fun checkSubscriptionDiscount(
        activity: Activity,
        triggerType: String,
        queryGp: Boolean,
        listener: DiscountListener
    ) {
        Logger.default.debug(
            LOG_TAG,
            "check subscription discount, query gp store: ${!queryGp} ($triggerType)"
        )
        // The request queue is obtained with the application context; the activity travels only
        // inside SubscriptionQueryListener.
        RequestManager.getInstance(GUApplication.getAppContext()).add(
            SubscriptionQueryRequest(
                queryGp,
                SubscriptionQueryListener(activity, triggerType, listener)
            )
        )
    }
}
