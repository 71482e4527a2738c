/*
 * Subscription group keyed by "group_id" with its base plans under "products"; isValid reassigns
 * basePlans via StringUtils.removeInvalid but judges only productId.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import support.Validatable
import util.StringUtils

data class SubsProduct(
    @SerializedName("group_id")
    @Expose
    val productId: String = "",
    @SerializedName("products")
    @Expose
    var basePlans: List<BasePlanInfo> = emptyList(),
) : Validatable {
    override fun isValid(): Boolean {
        // An empty basePlans result still lets the product pass.
        basePlans = StringUtils.removeInvalid(basePlans, "remove invalid base plan info:")
        return StringUtils.isNotEmpty(productId)
    }
}
