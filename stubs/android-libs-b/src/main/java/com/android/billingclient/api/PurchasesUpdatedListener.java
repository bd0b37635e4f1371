// Stand-in for Google Play Billing 3.x (com.android.billingclient, no registry serves 3.x; app B calls Purchase.getSku()):
// told the outcome of a checkout.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
