package app.model

import kotlin.math.roundToInt

/**
 * A subscription discount as the offer dialog shows it: Google Play's (isGp) or the universal
 * payment's, its prices, and the seconds left before it ends.
 */
data class DiscountOffer(
    val isGp: Boolean,
    val originalPrice: Double,
    val discountedPrice: Double,
    val countdown: Long,
    val currency: String,
    val currencySymbol: String,
    val source: String,
    val triggerType: String,
) {
    val offerPrice: Double get() = discountedPrice
    val savingsAmount: Double get() = originalPrice - discountedPrice
    val discountPercentage: Int
        get() = if (originalPrice <= 0) 0 else ((1 - discountedPrice / originalPrice) * 100).roundToInt()
    val remainingSeconds: Long get() = countdown

    /** What the analytics events take as the product (the discount's source). */
    val productId: String get() = source

    /** What the analytics events take as the offer (what triggered the dialog). */
    val offerId: String get() = triggerType
}
