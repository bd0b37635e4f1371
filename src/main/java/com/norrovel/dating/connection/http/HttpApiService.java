/*
 * Declares the Retrofit endpoints behind the connection requests, each under a {session}/5.0/ path
 * whose first segment is filled from the session argument. The two GET endpoints send their values
 * as query parameters. The rest are POSTs marked @FormUrlEncoded, because @Field and @FieldMap
 * only work on form-encoded requests. The return type picks the bean that the response body is
 * converted into: FavoriteBean for most list endpoints and BaseBean for the plain actions.
 */
package com.norrovel.dating.connection.http;

import com.norrovel.dating.connection.model.FavoriteBean;
import com.norrovel.dating.connection.model.LetsMeetLikesBean;
import com.norrovel.dating.connection.model.MutualListBean;
import com.norrovel.dating.connection.model.UseCoinsBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HttpApiService {
    /**
     * 谁给我加favors
     */
    @GET("{session}/5.0/interested_in_me")
    Call<FavoriteBean> getFavedAtMe(@Path("session") String session, @QueryMap Map<String, Object> maps);

    /**
     * 我加favors过哪些人
     */
    @GET("{session}/5.0/my_favors")
    Call<FavoriteBean> getMyFaves(@Path("session") String session, @Query("page_num") int pageNum);

    /**
     * 谁给我加了likes
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_likes_me")
    Call<FavoriteBean> whoLikesYou(@Path("session") String session, @FieldMap Map<String, Object> maps);

    /**
     * 删除like通知
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_delete_match")
    Call<LetsMeetLikesBean> meetDeleteMatch(@Path("session") String session, @FieldMap Map<String, Object> maps);

    /**
     * 给我nudges的列表
     */
    @FormUrlEncoded
    @POST("{session}/5.0/winked_me")
    Call<FavoriteBean> getWinkedMe(@Path("session") String session, @Field("page_num") int pageNum);

    /**
     * 获取互相likes的列表
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_mutually_like")
    Call<FavoriteBean> getMeetMutuallyLike(@Path("session") String session, @Field("page_num") int pageNum);

    /**
     * 获取好友列表
     */
    @FormUrlEncoded
    @POST("{session}/5.0/friend_list")
    Call<FavoriteBean> getFriendList(@Path("session") String session, @Field("offset") int offset, @Field("from") int from);

    /**
     * 获取好友请求列表
     */
    @FormUrlEncoded
    @POST("{session}/5.0/friend_requests")
    Call<FavoriteBean> getFriendRequests(@Path("session") String session, @Field("offset") int offset, @Field("from") int from);

    /**
     * 我发出的好友请求
     */
    @FormUrlEncoded
    @POST("{session}/5.0/friend_my_requests")
    Call<FavoriteBean> getFriendMyRequests(@Path("session") String session, @Field("offset") int offset, @Field("from") int from);

    /**
     * 所有好友请求列表
     */
    @FormUrlEncoded
    @POST("{session}/5.0/friend_requests_list_all")
    Call<FavoriteBean> getALLRequestForFriendList(@Path("session") String session, @Field("offset") int offset, @Field("from") int from);

    /**
     * 好友请求，取消，接受，拒绝，发出的取消
     */
    @FormUrlEncoded
    @POST("{session}/5.0/friend_actions")
    Call<BaseBean> friendActions(@Path("session") String session, @Field("action") String action, @Field("match_id") String match_id);

    /**
     * unmatch
     */
    @FormUrlEncoded
    @POST("{session}/5.0/set_meet_unmatch")
    Call<BaseBean> unMatch(@Path("session") String session, @FieldMap Map<String, Object> params);

    /**
     * sent mutual match from me
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_my_matched")
    Call<VisitorBean> meetMyMatched(@Path("session") String session, @FieldMap Map<String, Object> params);

    /**
     * people you like
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_you_like")
    Call<LetsMeetLikesBean> meetYouLike(@Path("session") String session, @FieldMap Map<String, Object> params);


    /**
     * who favs each other
     */
    @FormUrlEncoded
    @POST("{session}/5.0/fav_each_other_list")
    Call<MutualListBean> favEachOther(@Path("session") String session, @FieldMap Map<String, Object> params);

    /**
     * use coins
     */
    @FormUrlEncoded
    @POST("{session}/5.0/use_coins")
    Call<UseCoinsBean> useCoins(@Path("session") String session, @FieldMap Map<String, Object> params);
}
