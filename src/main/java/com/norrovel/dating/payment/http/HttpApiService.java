/*
 * Declares the Retrofit endpoints used by the payment pages. Each path starts with the session
 * string passed in. The purchase report is sent form-encoded, and each map entry becomes one form
 * field.
 */
package com.norrovel.dating.payment.http;

import com.norrovel.dating.payment.bean.PaymentTitleBean;
import com.norrovel.dating.payment.model.GooglePlayResult;
import com.norrovel.dating.payment.model.PurchaseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HttpApiService {
    /**
     * 购买记录
     */
    @GET("{session}/5.0/get_purchase_history")
    Call<PurchaseInfo> getPurchaseHistory(@Path("session") String session);

    /**
     * Reports a store purchase for the server to check with the store.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/google_playstore_v3")
    Call<GooglePlayResult> googlePlaystoreV3(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Fetches the payment page's title data. Like the other two methods, it returns a Call that
     * does nothing until the caller enqueues or executes it.
     */
    @GET("{session}/5.0/get_payment_title")
    Call<PaymentTitleBean> getPaymentTitle(@Path("session") String session);
}
