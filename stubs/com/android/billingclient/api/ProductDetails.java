/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves.
 * The Play Store is not on this device: its product catalogue is what a test's or the start
 * command's own call puts in PlayStore, and a purchase flow ends unpaid (cancelled) unless such a
 * call sets its result.
 */
package com.android.billingclient.api;

import java.util.List;

/** A subscription product and its offers. */
public final class ProductDetails {
    private final String productId;
    private final List<SubscriptionOfferDetails> offers;

    public ProductDetails(String productId, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.offers = offers;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    /** A base plan, or an offer on it, and its pricing phases (a free trial, then the price). */
    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(String basePlanId, String offerId, String offerToken,
                List<PricingPhase> phases) {
            this.basePlanId = basePlanId;
            this.offerId = offerId;
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(phases);
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    /** A price for a billing period (ISO 8601, e.g. P1M); 0 micros for a free trial. */
    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String billingPeriod;

        public PricingPhase(long priceAmountMicros, String priceCurrencyCode, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
