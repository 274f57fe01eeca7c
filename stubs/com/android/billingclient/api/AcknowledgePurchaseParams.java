// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (Play Billing Library, not served by the registry and not
// rebuilt here). The stand-in BillingClient has nothing owned to acknowledge, so the token is not kept.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * The token is dropped here, whereas the library's builder keeps it for the acknowledge
         * call.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
