/*
 * Wraps the payment endpoints of one lazily created, shared Retrofit service. Each static method
 * returns a Call that the caller still has to execute or enqueue, and each passes the session path
 * from RestClient as the first argument. googlePlaystore turns a billing Purchase into the form
 * map the server expects.
 */
package com.norrovel.dating.payment.http;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.payment.bean.PaymentTitleBean;
import com.norrovel.dating.payment.model.GooglePlayResult;
import com.norrovel.dating.payment.model.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;

public class HttpApiClient {

    /**
     * Volatile so the double-checked creation in getClient hands a fully built service to other
     * threads. The lock is taken on RestClient.class.
     */
    private static volatile HttpApiService httpApiService;

    public static HttpApiService getClient() {
        if (null == httpApiService) {
            synchronized (RestClient.class) {
                if (null == httpApiService) {
                    httpApiService = RestClient.createHttpService(HttpApiService.class, RestClient.builder);
                }
            }
        }
        return httpApiService;
    }

    public static Call<PurchaseInfo> getPurchaseHistory() {
        return getClient().getPurchaseHistory(RestClient.pathWithSession());
    }

    public static Call<GooglePlayResult> googlePlaystore(Purchase purchase, String amount, String upgradeSource, boolean isSub) {
        Map<String, Object> map = new HashMap<>();

        // The server gets subscription as the string 1 or 0, not as a boolean.
        if (isSub) {
            map.put("subscription", "1");
        } else {
            map.put("subscription", "0");
        }

        String orderId = purchase.getOrderId();
        //如果orderid没有则新建

        if (TextUtils.isEmpty(orderId)) {
            // With UUID 123e4567-e89b-12d3-a456-426614174000 and user id 42, substring(9, 28)
            // keeps e89b-12d3-a456-4266, giving GBD.42-e89b-12d3-a456-4266. With no current user,
            // the purchase's own empty id is sent as it is.
            String originalUUID = UUID.randomUUID().toString();
            if (App.getUser_2() != null) {
                orderId = String.format("GBD.%s-%s", App.getUser_2().getUsr_id(), originalUUID.substring(9, originalUUID.length() - 8));
            }
        }

        map.put("orderid", orderId);
        map.put("sku", purchase.getSku());
        map.put("package", purchase.getPackageName());
        map.put("token", purchase.getPurchaseToken());
        map.put("amount", amount);
        // A null upgrade source is left out of the map entirely rather than sent as an empty
        // value.
        if (upgradeSource != null) {
            map.put("upgrade_source", upgradeSource);
        }

        return getClient().googlePlaystoreV3(RestClient.pathWithSession(), map);
    }

    public static Call<PaymentTitleBean> getPaymentTitle() {
        return getClient().getPaymentTitle(RestClient.pathWithSession());
    }
}
