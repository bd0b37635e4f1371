// Stand-in for Google Play Billing 3.x (com.android.billingclient, no registry serves 3.x; app B calls Purchase.getSku()):
// told whether a purchase was consumed, with its token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
