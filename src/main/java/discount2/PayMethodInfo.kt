/*
 * Gson-mapped payment method: name, icon strings, numeric pay type and pay method string, with
 * empty or zero defaults and no validation.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayMethodInfo(
    @SerializedName("name")
    @Expose
    val name: String = "",
    @SerializedName("icons")
    @Expose
    val icons: List<String> = emptyList(),
    @SerializedName("pay_type")
    @Expose
    val payType: Int = 0,
    @SerializedName("pay_method")
    @Expose
    val payMethod: String = "",
)
