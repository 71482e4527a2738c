/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves:
 * see PlayStore.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String PRODUCT_DETAILS = "fff";
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK on the main thread without connecting to anything, and never calls
     * onBillingServiceDisconnected; the real client binds to the Play service, so setup can fail
     * or disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        MAIN.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /**
     * This answer is fixed rather than asked of the device: OK for these two features,
     * FEATURE_NOT_SUPPORTED for any other.
     */
    public BillingResult isFeatureSupported(String feature) {
        return FeatureType.SUBSCRIPTIONS.equals(feature) || FeatureType.PRODUCT_DETAILS.equals(feature)
                ? ok() : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature);
    }

    /** Shows the store's purchase sheet for an offer; the user pays (see PlayStore), or cancels. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = PlayStore.CATALOGUE.get(params.productDetails.getProductId());
        ProductDetails.SubscriptionOfferDetails plan = product == null ? null
                : product.getSubscriptionOfferDetails().stream()
                        .filter(offer -> offer.getOfferToken().equals(params.offerToken)).findFirst().orElse(null);
        if (plan == null) {
            return new BillingResult(BillingResponseCode.ERROR, "unknown product or offer");
        }
        Purchase purchase = PlayStore.payNext ? new Purchase(product.getProductId(), plan) : null;
        PlayStore.payNext = false;
        MAIN.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "canceled"), null);
            } else {
                PlayStore.PURCHASES.add(purchase);
                listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
            }
        });
        return ok();
    }

    static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without checking anything; the real builder throws when no listener or
         * pending-purchases setting was given.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
