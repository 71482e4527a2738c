/*
 * Runs a purchase outside Play as a chain of callbacks: pay shows a dialog listing the pay
 * methods, a tap posts the order to the cloud, the returned order id goes to PaymentProvider's
 * checkout, and once checkout calls back the order's status is queried. Every step reports to the
 * one Listener: network errors as code -1, refused requests and a missing order id as code 1, and
 * an unpaid order as a cancel.
 */
package app.discount

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ErrorResponse
import app.ui.binding.ItemPayMethodBinding
import app.ui.binding.PayMethodPickerDialogBinding
import app.urls.ApiUrls
import callbacks.ResponseListener
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.melviza.router.utils.AppContextProvider
import com.melviza.router.utils.UserSessionManager
import discount2.PayMethodInfo
import discount2.UniversalOrderData
import discount2.UniversalProduct
import network.ApiRequest
import u5.RequestQueue
import universalpay.PaymentProvider

/**
 * Pays a discounted product outside Google Play: the user picks a pay method, the cloud makes
 * the order, the provider's checkout takes the payment, and the cloud says whether it is paid.
 */
class UniversalPayment {
    /**
     * The caller's outcome: onSuccess with the paid order id, onFailure with a code and text, or
     * onCancel.
     */
    interface Listener {
        fun onSuccess(orderId: String)
        fun onFailure(code: Int, message: String)
        fun onCancel()
    }

    fun pay(activity: Activity, product: UniversalProduct, payMethods: List<PayMethodInfo>, listener: Listener) {
        val dialog = Dialog(activity)
        val picker = PayMethodPickerDialogBinding.inflate(activity.layoutInflater)
        dialog.setContentView(picker.root)
        // Closing the picker counts as a cancel, and no order is made.
        picker.closeButton.setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        picker.payMethodList.layoutManager = LinearLayoutManager(activity)
        picker.payMethodList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = payMethods.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ItemPayMethodBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Binds onto the view made in onCreateViewHolder; the click handler keeps the
                // position it was bound with.
                val item = ItemPayMethodBinding.bind(holder.itemView)
                item.payName.text = payMethods[position].name
                item.root.setOnClickListener {
                    dialog.dismiss()
                    order(activity, product, payMethods[position], listener)
                }
            }
        }
        dialog.show()
    }

    private fun order(activity: Activity, product: UniversalProduct, method: PayMethodInfo, listener: Listener) {
        val body = JsonObject().apply {
            addProperty("product_id", product.productId)
            addProperty("discount_id", product.discountId)
            addProperty("pay_method", method.payMethod)
        }
        add(ApiUrls.CloudApi.universalOrderCreateUrl, body, UniversalOrderData::class.java, listener) { order ->
            val orderId = order.id ?: return@add listener.onFailure(1, "no order id")
            PaymentProvider.checkout(activity, orderId, method.payMethod) {
                // Checkout's callback only triggers this query; the cloud's status decides the
                // result, and any status but paid, or none, is reported as a cancel.
                add(ApiUrls.CloudApi.universalOrderQueryUrl, JsonObject().apply { addProperty("id", orderId) },
                    JsonObject::class.java, listener) { state ->
                    if (state.get("status")?.asString == "paid") {
                        // The user is fetched again so the new subscription shows; success is
                        // reported without waiting for that fetch.
                        UserSessionManager.getInstance().fetchUserInfo(true, null)
                        listener.onSuccess(orderId)
                    } else {
                        listener.onCancel()
                    }
                }
            }
        }
    }

    /**
     * Every request here is a POST with a JSON body on the shared queue; only a success continues
     * the chain.
     */
    private fun <T : Any> add(url: String, body: Any, type: Class<T>, listener: Listener, onSuccess: (T) -> Unit) {
        RequestQueue.getInstance(AppContextProvider.getAppContext()).add(ApiRequest(Request.Method.POST, url, body, type, object : ResponseListener<T> {
            override fun onNetworkError(error: VolleyError) = listener.onFailure(-1, error.message ?: "network error")
            override fun onFailure(error: ErrorResponse) = listener.onFailure(1, error.toString())
            override fun onSuccess(response: T) = onSuccess(response)
        }))
    }

    companion object {
        @JvmField
        val instance = UniversalPayment()
    }
}
