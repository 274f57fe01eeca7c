// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing Library, not served by the registry and not
// rebuilt here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
