/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves:
 * see PlayStore.
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final ProductDetails productDetails;

    private BillingFlowParams(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ProductDetails productDetails;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> params) {
            productDetails = params.get(0).productDetails;
            return this;
        }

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
            return new BillingFlowParams(productDetails);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
