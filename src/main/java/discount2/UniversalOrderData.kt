/*
 * Gson-mapped order: id plus duration quantity and unit, price and price unit; only id is readable
 * from outside, the rest show only in the data class toString and equality.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UniversalOrderData(
    @SerializedName("id")
    @Expose
    val id: String? = null,
    @SerializedName("duration_quantity")
    @Expose
    private val durationQuantity: Int = 0,
    @SerializedName("duration_unit")
    @Expose
    private val durationUnit: Int = 0,
    @SerializedName("price")
    @Expose
    private val price: Long = 0,
    @SerializedName("price_unit")
    @Expose
    private val priceUnit: String? = null,
)
