/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry
 * serves: a product of the stand-in's catalogue and its subscription offers.
 */
package com.android.billingclient.api;

public final class ProductDetails {

    /** A subscription offer of a product. */
    public static final class SubscriptionOfferDetails {
    }
}
