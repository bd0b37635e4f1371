// Stand-in for Google Play Billing 3.x (com.android.billingclient, no registry serves 3.x; app B calls Purchase.getSku()):
// the app's connection to the store. Products come from the store's catalog at the setting "billing.store_url" (the
// REST stand-in serves it; without the setting the store is not available). The checkout takes no payment: every
// purchase ends unpaid and the store holds no purchases. Only the members app B calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The store's checkout: the purchase it makes for a product and buyer, or null when it takes no payment. */
    interface Checkout {
        Purchase pay(SkuDetails item, String accountId, String packageName) throws Exception;
    }

    /** This store takes no payment (a test may put a paying checkout here, from its own package-mate). */
    static Checkout checkout = (item, accountId, packageName) -> null;
    /** What the store holds for this device: bought and not yet consumed. */
    static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String store = System.getProperty("billing.store_url");
    private boolean connected;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = store != null;
        BillingResult r = connected ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.BILLING_UNAVAILABLE, "The store is not available");
        main.post(() -> stateListener.onBillingSetupFinished(r));
    }

    public void endConnection() {
        connected = false;
    }

    /** Asks the store's catalog for the given products of one type, off the main thread; answers on it. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!connected) {
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_UNAVAILABLE, "Not connected"), new ArrayList<>()));
            return;
        }
        new Thread(() -> {
            List<SkuDetails> list = new ArrayList<>();
            BillingResult r;
            try {
                StringBuilder ids = new StringBuilder();
                for (Iterator<String> i = params.skus.iterator(); i.hasNext(); ) ids.append(i.next()).append(i.hasNext() ? "," : "");
                HttpURLConnection c = (HttpURLConnection) new URL(store + "sku_details?type=" + URLEncoder.encode(params.type, "UTF-8")
                        + "&skus=" + URLEncoder.encode(ids.toString(), "UTF-8")).openConnection();
                try (InputStream in = c.getInputStream()) {
                    JSONArray a = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    for (int i = 0; i < a.length(); i++) list.add(new SkuDetails(a.getJSONObject(i).toString()));
                }
                r = result(BillingResponseCode.OK, "");
            } catch (Exception e) {
                r = result(BillingResponseCode.SERVICE_UNAVAILABLE, String.valueOf(e));
            }
            BillingResult done = r;
            main.post(() -> responseListener.onSkuDetailsResponse(done, list));
        }).start();
    }

    /** The checkout. The answer also goes to the purchases listener, as the store's dialog would report it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase p = null;
        try {
            if (connected && params.skuDetails != null) p = checkout.pay(params.skuDetails, params.accountId, activity.getPackageName());
        } catch (Exception e) {
            p = null;
        }
        BillingResult r = p == null ? result(BillingResponseCode.BILLING_UNAVAILABLE, "This store takes no payment") : result(BillingResponseCode.OK, "");
        List<Purchase> bought = new ArrayList<>();
        if (p != null) {
            p.type = params.skuDetails.getType();
            owned.add(p);
            bought.add(p);
        }
        main.post(() -> listener.onPurchasesUpdated(r, bought.isEmpty() ? null : bought));
        return r;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) if (skuType.equals(p.type)) list.add(p);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase p = find(params.purchaseToken);
        if (p != null) p.acknowledged = true;
        BillingResult r = p != null ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase p = find(params.purchaseToken);
        if (p != null) owned.remove(p);
        BillingResult r = p != null ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned");
        main.post(() -> responseListener.onConsumeResponse(r, params.purchaseToken));
    }

    private static Purchase find(String token) {
        for (Purchase p : owned) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }
}
