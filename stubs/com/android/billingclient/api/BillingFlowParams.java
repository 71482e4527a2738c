/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves:
 * see PlayStore.
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final ProductDetails productDetails;
    final String offerToken;

    private BillingFlowParams(ProductDetails productDetails, String offerToken) {
        this.productDetails = productDetails;
        this.offerToken = offerToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ProductDetails productDetails;
        private String offerToken;

        /**
         * Keeps only the first entry and drops the rest, unlike the real builder, which keeps
         * every product in the list.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> params) {
            productDetails = params.get(0).productDetails;
            offerToken = params.get(0).offerToken;
            return this;
        }

        /**
         * This setter and the two ID setters below ignore their values, which the real flow passes
         * on to the Play Store.
         */
        public Builder setIsOfferPersonalized(boolean personalized) {
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productDetails, offerToken);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
