/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves.
 * The Play Store is not on this device: its product catalogue is what a test's or the start
 * command's own call puts in PlayStore, and a purchase flow ends unpaid (cancelled) unless such a
 * call sets its result.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final List<String> products;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;
    /** The plan (base plan or offer) bought. */
    final ProductDetails.SubscriptionOfferDetails plan;

    /** A purchase the store issues: a new token, purchased and not yet acknowledged. */
    Purchase(String product, ProductDetails.SubscriptionOfferDetails plan) {
        this.products = Collections.singletonList(product);
        this.purchaseToken = UUID.randomUUID().toString();
        this.purchaseState = PurchaseState.PURCHASED;
        this.acknowledged = false;
        this.plan = plan;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
