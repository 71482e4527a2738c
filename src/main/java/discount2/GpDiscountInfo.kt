/*
 * Bundles a base plan, an optional offer, discounted and original prices, and Play Billing product
 * and offer details.
 */
package discount2

import com.android.billingclient.api.ProductDetails

data class GpDiscountInfo constructor(
    val basePlanId: String,
    val offerId: String?,
    val discountedPrice: Double,
    val originalPrice: Double,
    val currency: String,
    val currencySymbol: String,
    val productDetails: ProductDetails,
    val offerDetails: ProductDetails.SubscriptionOfferDetails,
)
