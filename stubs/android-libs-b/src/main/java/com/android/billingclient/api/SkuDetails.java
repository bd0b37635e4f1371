// Stand-in for Google Play Billing 3.x (com.android.billingclient, no registry serves 3.x; app B calls Purchase.getSku()):
// one product as the store lists it (the store's JSON); only the members app B calls.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final String json;
    private final JSONObject o;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.o = new JSONObject(json);
    }

    public String getSku() {
        return o.optString("productId");
    }

    public String getType() {
        return o.optString("type");
    }

    public String getPrice() {
        return o.optString("price");
    }

    public long getPriceAmountMicros() {
        return o.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return o.optString("price_currency_code");
    }

    public String getIntroductoryPrice() {
        return o.optString("introductoryPrice");
    }

    public long getIntroductoryPriceAmountMicros() {
        return o.optLong("introductoryPriceAmountMicros");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
