package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.UUID;

/** For tests only: a store whose checkout takes payment (the billing stand-in itself answers unpaid). */
public final class PaidStore {
    private PaidStore() {
    }

    /** From now on each checkout buys the product for the buyer, as the store's purchase JSON says. */
    public static void open() {
        BillingClient.checkout = (item, accountId, packageName) -> new Purchase(new JSONObject()
                .put("orderId", "GPA.test-" + UUID.randomUUID()).put("packageName", packageName)
                .put("productId", item.getSku()).put("purchaseToken", UUID.randomUUID().toString())
                .put("obfuscatedAccountId", accountId).toString(), "");
    }

    /** Back to the stand-in's own store: no payment, nothing held. */
    public static void close() {
        BillingClient.checkout = (item, accountId, packageName) -> null;
        BillingClient.owned.clear();
    }
}
