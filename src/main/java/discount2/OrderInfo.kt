/*
 * Gson-mapped order reference from the "order_id" and "uuid" keys; isValid accepts it only when
 * StringUtils.allNotEmpty passes for both values.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import base.BaseValidatable
import util.StringUtils

class OrderInfo(
    @SerializedName("order_id")
    @Expose
    val orderId: String?,
    @SerializedName("uuid")
    @Expose
    val uuid: String?,
): BaseValidatable() {

    override fun isValid(): Boolean {
        return StringUtils.allNotEmpty(orderId, uuid)
    }
}
