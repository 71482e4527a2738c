/*
 * Top-level "groups" payload of SubsProduct entries.
 */
package discount2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import base.BaseValidatable
import util.StringUtils

class SubsGroupList(
    @SerializedName("groups")
    @Expose
    var groups: List<SubsProduct>? = null,
): BaseValidatable() {

    override fun isValid(): Boolean {
        // Reassigns groups from StringUtils.removeInvalid, so isValid changes the object; the
        // result must then be non-null and non-empty.
        groups = StringUtils.removeInvalid(groups, "invalid subsProduct:")
        return !groups.isNullOrEmpty()
    }
}
