/*
 * Retrofit turns this interface into the service that HttpApiClient calls; every method is a POST
 * to a path relative to the builder's base URL. Methods marked @FormUrlEncoded send their map as
 * form fields, the @Multipart ones send text parts and files, and the rest send an empty body. The
 * session argument fills the {session} segment and is URL-encoded by default, so a '/' inside it
 * would not split the path.
 */
package com.norrovel.dating.basic.http;

import com.norrovel.dating.basic.model.BlockBean;
import com.norrovel.dating.basic.model.CoinsResultBean;
import com.norrovel.dating.basic.model.GoogleServiceStatusBean;
import com.norrovel.dating.basic.model.PrivacyBean;
import com.norrovel.dating.basic.model.SettingNotificationBean;
import com.norrovel.dating.basic.model.UploadConfigBean;
import com.norrovel.dating.basic.model.VerifyCodeBean;
import com.norrovel.dating.basic.model.VerifyEmailCodeBean;
import com.norrovel.dating.basic.model.VideoAddBean;
import com.norrovel.dating.lib.bean.BaseBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The basic module's operations: "5.0/op", or "{session}/5.0/op" for the signed-in user (the
 * session from RestClient.pathWithSession()).
 */
public interface HttpApiService {
    /**
     * The only operation here without a session segment, as it comes before log-in. Retrofit
     * rejects a null field map, or a null key or value in it, when building the request.
     */
    @FormUrlEncoded
    @POST("5.0/get_captcha")
    Call<VerifyCodeBean> getCaptcha(@FieldMap Map<String, Object> map);

    /**
     * No body annotations: the POST goes out with an empty body and the session alone says who
     * agrees.
     */
    @POST("{session}/5.0/agree_guide_line")
    Call<BaseBean> agreeGuideLine(@Path("session") String session);

    @FormUrlEncoded
    @POST("{session}/5.0/verify_password")
    Call<BaseBean> verifyPassword(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/reset_psw")
    Call<BaseBean> resetPSW(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/reset_email")
    Call<BaseBean> resetEmail(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/change_username")
    Call<BaseBean> changeUsername(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/facebook_connect")
    Call<BaseBean> facebookConnect(@Path("session") String session, @FieldMap Map<String, Object> map);

    @POST("{session}/5.0/disconnect_facebook")
    Call<BaseBean> disconnectFacebook(@Path("session") String session);

    /**
     * The reply carries the notification settings, so the same call serves both to change and to
     * read them.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/set_notification")
    Call<SettingNotificationBean> setNotification(@Path("session") String session, @FieldMap Map<String, Object> map);

    @POST("{session}/5.0/get_profile_privacy")
    Call<PrivacyBean> getProfilePrivacy(@Path("session") String session);

    @FormUrlEncoded
    @POST("{session}/5.0/get_block_list")
    Call<BlockBean> getBlockList(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/un_like")
    Call<BaseBean> unLike(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/set_album_order")
    Call<BaseBean> setAlbumOrder(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/delete_photo")
    Call<BaseBean> deletePhoto(@Path("session") String session, @FieldMap Map<String, Object> map);

    @Multipart
    @POST("{session}/5.0/upload_verify")
    Call<BaseBean> uploadVerify(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @POST("{session}/5.0/get_upload_config")
    Call<UploadConfigBean> getUploadConfig(@Path("session") String session);

    /**
     * A single ready-made part for the picture; Retrofit leaves out a null part.
     */
    @Multipart
    @POST("{session}/5.0/video_add")
    Call<VideoAddBean> videoAdd(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part pic);

    @POST("{session}/5.0/get_verify_email_code")
    Call<VerifyEmailCodeBean> getVerifyEmailCode(@Path("session") String session);

    @FormUrlEncoded
    @POST("{session}/5.0/verify_email_by_code")
    Call<VerifyEmailCodeBean> verifyEmailByCode(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/check_phone")
    Call<BaseBean> checkPhone(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/send_phone_code")
    Call<BaseBean> sendPhoneCode(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/verify_phone_code")
    Call<BaseBean> verifyPhoneCode(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Returns coin details for the session's user, with no fields sent.
     */
    @POST("{session}/5.0/get_coin_detail")
    Call<CoinsResultBean> getCoinDetail(@Path("session") String session);

    @FormUrlEncoded
    @POST("{session}/5.0/exchange_coins")
    Call<BaseBean> exchangeCoins(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * The one field is refresh, 1 or 0, set by HttpApiClient.getGoogleServiceStatus.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/get_google_service_status")
    Call<GoogleServiceStatusBean> getGoogleServiceStatus(@Path("session") String session, @FieldMap Map<String, Object> map);

    @POST("{session}/5.0/get_three_day_defer")
    Call<BaseBean> getThreeDayDefer(@Path("session") String session);
}
