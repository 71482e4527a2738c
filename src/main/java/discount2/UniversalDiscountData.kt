/*
 * Discount payload of products and payment methods; isValid reassigns productList via
 * StringUtils.removeInvalid, then needs both lists non-empty.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import support.Validatable
import util.StringUtils

data class UniversalDiscountData(
    @SerializedName("product_list")
    @Expose
    var productList: List<UniversalProduct>? = null,
    @SerializedName("pay_method")
    @Expose
    val payMethods: List<PayMethodInfo>? = null,
) : Validatable {

    override fun isValid(): Boolean {
        productList = StringUtils.removeInvalid(productList, "product list")
        // payMethods is checked only for null or empty, not entry by entry.
        return !productList.isNullOrEmpty() && !payMethods.isNullOrEmpty()
    }
}
