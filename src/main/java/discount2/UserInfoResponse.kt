/*
 * Wraps the "user_info" object of a response; validity is left entirely to
 * StringUtils.isValidUserInfo, which also receives a null userInfo.
 */
package discount2

import app.model.UserInfo2
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import base.BaseValidatable
import util.StringUtils

class UserInfoResponse(
    @SerializedName("user_info")
    @Expose
    val userInfo: UserInfo2?,
): BaseValidatable() {

    override fun isValid(): Boolean {
        return StringUtils.isValidUserInfo(userInfo)
    }
}
