/*
 * Declares the moments endpoints for Retrofit. Each one is a form-encoded POST whose first URL
 * segment is the session string and whose form fields come from the map, as HttpApiClient fills
 * it. The relative paths are resolved against the Retrofit base URL.
 */
package com.norrovel.dating.moments.http;

import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.moments.model.MomentCommentListBean;
import com.norrovel.dating.moments.model.MomentLikeListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retrofit endpoints of moments: one moment, its comments and likes, deleting. */
public interface HttpApiService {

    @FormUrlEncoded
    @POST("{session}/5.0/get_activity_details")
    Call<ActivityBean> getActivityDetails(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_moment_comments")
    Call<MomentCommentListBean> getMomentComments(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * The reply is typed String rather than a bean, so the caller receives the body as text and
     * parses it itself.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/post_activity_comment")
    Call<String> postActivityComment(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_activity_like_list")
    Call<MomentLikeListBean> getActivityLikeList(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/delete_moments")
    Call<BaseBean> deleteMoments(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/delete_moment_comments")
    Call<BaseBean> deleteMomentComments(@Path("session") String session, @FieldMap Map<String, Object> map);
}
