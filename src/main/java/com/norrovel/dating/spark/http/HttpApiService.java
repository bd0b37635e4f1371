/*
 * Retrofit interface for the card-game endpoints, where each path is the session segment from the
 * first argument followed by a fixed 5.0 segment. All but one are form-encoded POSTs that take
 * their body from a field map, or for meet_mutually_like from one page_num field.
 * get_free_chat_per_day_notice_status is a GET with only the path.
 */
package com.norrovel.dating.spark.http;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ChatFreeStatusBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.spark.model.LetsMeetGameListBean;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HttpApiService {
    /**
     * The body is returned as a plain String, so the Retrofit instance needs a converter that can
     * produce String.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/profile_privacy")
    Call<String> getProfilePrivacy(@Path("session") String session, @FieldMap Map<String, Object> fields);

    @GET("{session}/5.0/get_free_chat_per_day_notice_status")
    Call<ChatFreeStatusBean> getFreeChatStatus(@Path("session") String session);

    @FormUrlEncoded
    @POST("{session}/5.0/meet_recommend")
    Call<LetsMeetGameListBean> meetRecommend(@Path("session") String session, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("{session}/5.0/meet_likes_me")
    Call<LetsMeetLikesBean> whoLikesYou(@Path("session") String session, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("{session}/5.0/set_meet_unmatch")
    Call<BaseBean> unMatch(@Path("session") String session, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("{session}/5.0/meet_my_matched")
    Call<VisitorBean> meetMyMatched(@Path("session") String session, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("{session}/5.0/meet_you_like")
    Call<LetsMeetLikesBean> meetYouLike(@Path("session") String session, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("{session}/5.0/meet_delete_match")
    Call<LetsMeetLikesBean> meetDeleteMatch(@Path("session") String session, @FieldMap Map<String, Object> fields);

    /**
     * Retrofit turns the int into its decimal text for the form body.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_mutually_like")
    Call<LetsMeetLikesBean> getMeetMutuallyLike(@Path("session") String session, @Field("page_num") int pageNum);
}
