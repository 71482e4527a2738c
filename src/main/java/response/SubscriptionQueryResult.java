package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import discount2.SubsProduct;
import discount2.UniversalDiscountData;

/** The discount the cloud offers now: a universal one, or Play products; seconds left; its source. */
public class SubscriptionQueryResult {
    @SerializedName("universal_discount") @Expose public UniversalDiscountData universalDiscount;
    @SerializedName("subs_products") @Expose public List<SubsProduct> subsProducts;
    @SerializedName("countdown") @Expose public long countdown;
    @SerializedName("source") @Expose public String source = "";
}
