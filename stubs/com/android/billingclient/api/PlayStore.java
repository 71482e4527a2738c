/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves.
 * The Play Store is not on this device: its product catalogue is what a test's or the start
 * command's own call puts in PlayStore, and a purchase flow ends unpaid (cancelled) unless such a
 * call sets its result.
 */
package com.android.billingclient.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The store's side: its catalogue, the user's purchases, and how the next purchase flow ends. */
public final class PlayStore {
    static final Map<String, ProductDetails> CATALOGUE = new ConcurrentHashMap<>();
    static final List<Purchase> PURCHASES = new CopyOnWriteArrayList<>();
    /** The purchase the next flow ends with; null: the user cancels it. */
    static volatile Purchase nextPurchase;

    private PlayStore() {}

    public static void addProduct(ProductDetails product) {
        CATALOGUE.put(product.getProductId(), product);
    }

    /** Makes the next purchase flow end paid, with this purchase. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    public static void clear() {
        CATALOGUE.clear();
        PURCHASES.clear();
        nextPurchase = null;
    }
}
