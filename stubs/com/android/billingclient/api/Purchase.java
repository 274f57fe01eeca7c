// Stand-in for com.android.billingclient.api.Purchase (Play Billing Library, not served by the registry and not
// rebuilt here): a purchase with its state, token and acknowledgement. The stand-in
// BillingClient finds none.
package com.android.billingclient.api;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(int purchaseState, String purchaseToken, boolean acknowledged) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
