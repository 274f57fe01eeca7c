// Stand-in for com.android.billingclient.api.ConsumeParams (Play Billing Library, not served by the registry and not
// rebuilt here): the token of the purchase to consume.
package com.android.billingclient.api;

public final class ConsumeParams {
    private final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // Builds even when no token was set, unlike Play Billing, which throws then.
            return new ConsumeParams(purchaseToken);
        }
    }
}
