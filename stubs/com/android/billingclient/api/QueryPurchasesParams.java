// Stand-in for com.android.billingclient.api.QueryPurchasesParams (Play Billing Library, not served by the registry and not
// rebuilt here): the product type whose purchases are asked for. The stand-in BillingClient finds no
// purchase of any type, so nothing is kept.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setProductType(String productType) {
            // Drops the type, which Play Billing requires set before build().
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
