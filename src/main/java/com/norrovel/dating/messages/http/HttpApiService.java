/*
 * Retrofit interface for the messages endpoints; HttpApiClient creates it and fills the arguments.
 * In each path, {session} is replaced by the session argument, so those URLs start with the
 * session segment followed by 5.0; error_codes has no session. The @FormUrlEncoded methods post
 * each map entry as a form field, uploadImage posts a multipart body, and getBoostList is a GET
 * whose map becomes query parameters.
 */
package com.norrovel.dating.messages.http;

import com.norrovel.dating.messages.bean.http.BoostBean;
import com.norrovel.dating.messages.bean.http.ConnectionsBean;
import com.norrovel.dating.messages.bean.http.EmailBean;
import com.norrovel.dating.messages.bean.http.ErrorInfoBean;
import com.norrovel.dating.messages.bean.http.ImageBean;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HttpApiService {

    @FormUrlEncoded
    @POST("{session}/5.0/show_mail")
    Call<EmailBean> showMail(@Path("session") String session,
                              @FieldMap Map<String, Object> params);

    /**
     * Each PartMap entry becomes its own part beside the file part. HttpApiClient passes an empty
     * map, so only the file is sent.
     */
    @Multipart
    @POST("{session}/5.0/upload_with_p")
    Call<ImageBean> uploadImage(@Path("session") String session,
                           @PartMap Map<String, Object> params,
                           @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("{session}/5.0/connections")
    Call<ConnectionsBean> getConnections(@Path("session") String session,
                                           @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("{session}/5.0/reminder_of_delete_wink")
    Call<String> reminderOfDeleteWink(@Path("session") String session,
                                      @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("5.0/error_codes")
    Call<ErrorInfoBean> getErrorInfos(@FieldMap Map<String, Object> params);

    /**
     * The map is String-valued because each entry becomes a query-string parameter.
     */
    @GET("{session}/5.0/boosts")
    Call<BoostBean> getBoostList(@Path("session") String session,
                                 @QueryMap Map<String, String> params);
}
