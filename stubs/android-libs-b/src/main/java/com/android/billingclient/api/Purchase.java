// Stand-in for Google Play Billing 3.x (com.android.billingclient, no registry serves 3.x; app B calls Purchase.getSku()):
// a product the store says the buyer owns (the store's JSON); only the members app B calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /** What queryPurchases answers: the result and the purchases the store holds. */
    public static final class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.result = result;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final JSONObject o;
    /** The product's type (subs or inapp), as the store sold it. */
    String type;
    boolean acknowledged;

    public Purchase(String json, String signature) throws JSONException {
        this.o = new JSONObject(json);
        this.acknowledged = o.optBoolean("acknowledged");
    }

    public String getSku() {
        return o.optString("productId");
    }

    public String getOrderId() {
        return o.optString("orderId");
    }

    public String getPackageName() {
        return o.optString("packageName");
    }

    public String getPurchaseToken() {
        return o.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return o.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getDeveloperPayload() {
        return o.optString("developerPayload");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        String id = o.optString("obfuscatedAccountId");
        return id.isEmpty() ? null : new AccountIdentifiers(id);
    }
}
