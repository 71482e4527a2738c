/*
 * Gson-mapped discounted product carrying a sale price, a real price and currency details; isValid
 * rejects incomplete entries.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import support.Validatable

data class UniversalProduct(
    @SerializedName("product_id")
    @Expose
    val productId: String? = null,
    @SerializedName("discount_id")
    @Expose
    val discountId: Int = 0,
    @SerializedName("price")
    @Expose
    val price: Long = 0,
    @SerializedName("real_price")
    @Expose
    val realPrice: Long = 0,
    @SerializedName("currency_symbol")
    @Expose
    val currencySymbol: String? = null,
    @SerializedName("currency")
    @Expose
    val currency: String? = null,
) : Validatable {

    override fun isValid(): Boolean {
        // Needs the id and both currency strings non-empty and 0 < price < realPrice: price 80
        // with realPrice 100 passes, while equal prices or price 0 fail.
        return !productId.isNullOrEmpty() &&
                !currencySymbol.isNullOrEmpty() &&
                !currency.isNullOrEmpty() &&
                realPrice > price &&
                price > 0
    }
}
