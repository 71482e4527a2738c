/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves.
 * The Play Store is not on this device: its product catalogue is what a test's or the start
 * command's own call puts in PlayStore, and a purchase flow ends unpaid (cancelled) unless such a
 * call has the store issue its purchase (payNextPurchase).
 */
package com.android.billingclient.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The store's side: its catalogue, the purchases it issued, and how the next purchase flow ends. */
public final class PlayStore {
    static final Map<String, ProductDetails> CATALOGUE = new ConcurrentHashMap<>();
    static final List<Purchase> PURCHASES = new CopyOnWriteArrayList<>();
    /** Whether the next flow ends paid; else the user cancels it. */
    static volatile boolean payNext;

    private PlayStore() {}

    public static void addProduct(ProductDetails product) {
        CATALOGUE.put(product.getProductId(), product);
    }

    /** Makes the next purchase flow end paid: the store issues a purchase of the plan chosen. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /**
     * What the store tells the seller's server of a purchase token: the billing period (ISO 8601)
     * of the plan bought, as the catalogue gives it, if the store issued the token for that
     * product and base plan; null otherwise.
     */
    public static String billingPeriod(String token, String productId, String basePlanId) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getPurchaseToken().equals(token) && purchase.getProducts().contains(productId)
                    && purchase.plan.getBasePlanId().equals(basePlanId)) {
                List<ProductDetails.PricingPhase> phases = purchase.plan.getPricingPhases().getPricingPhaseList();
                return phases.get(phases.size() - 1).getBillingPeriod();
            }
        }
        return null;
    }

    public static void clear() {
        CATALOGUE.clear();
        PURCHASES.clear();
        payNext = false;
    }
}
