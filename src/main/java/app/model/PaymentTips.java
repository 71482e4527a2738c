/*
 * Holds four optional text strings read from JSON under trial, pay_fail, can_not_get_sms_code and
 * redeem_tips. Validation always succeeds, so any of them may be null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import support.Validatable;

public class PaymentTips implements Validatable{
    @SerializedName("trial") @Expose public String trial;
    @SerializedName("pay_fail") @Expose public String payFail;
    @SerializedName("can_not_get_sms_code") @Expose public String canNotGetSmsCode;
    @SerializedName("redeem_tips") @Expose public String redeemTips;

    @Override
    public boolean isValid() {
        return true;
    }
}
