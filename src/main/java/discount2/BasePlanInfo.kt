/*
 * Gson-mapped entry pairing a "product_id" base plan with an optional "discount_id" offer; it
 * counts as valid only when the base plan id is non-empty.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import support.Validatable
import util.StringUtils

data class BasePlanInfo(
    @SerializedName("product_id")
    @Expose
    val basePlanId: String = "",
    @SerializedName("discount_id")
    @Expose
    val offerId: String? = null,
    @SerializedName("default_selected")
    @Expose
    val defaultSelected: Boolean = false,
): Validatable {
    override fun isValid(): Boolean {
        return StringUtils.isNotEmpty(basePlanId)
    }
}
