/*
 * Declares the Retrofit GET endpoints. Each sits under a session path segment and a fixed "5.0"
 * segment, and its query string is built from the map passed in. Retrofit converts each response
 * into the bean type declared as the Call's parameter. The {session} placeholder is filled from
 * the session argument, and as a Path value it is URL-encoded by default. Any "/" in it therefore
 * becomes part of one segment rather than adding segments.
 */
package com.norrovel.dating.browse.http;

import com.norrovel.dating.browse.bean.BoostBean;
import com.norrovel.dating.browse.bean.OnlineListBean;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.ChatFreeStatusBean;
import com.norrovel.dating.lib.bean.MonthlyStartListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HttpApiService {

    @GET("{session}/5.0/match_filter")
    Call<BrowseBean> getBrowserList(@Path("session") String session, @QueryMap Map<String, String> options);

    @GET("{session}/5.0/boosts")
    Call<BoostBean> getBoostList(@Path("session") String session, @QueryMap Map<String, String> options);

    @GET("{session}/5.0/certified_millionaires")
    Call<BrowseBean> getVerifyMillionaireList(@Path("session") String session, @QueryMap Map<String, String> options);

    @GET("{session}/5.0/online_user_list")
    Call<OnlineListBean> getOnlineList(@Path("session") String session, @QueryMap Map<String, String> options);

    @GET("{session}/5.0/who_verified_photo")
    Call<BrowseBean> getVerifiedPhotoMembersList(@Path("session") String session, @QueryMap Map<String, String> options);

    @GET("{session}/5.0/monthly_top_favorite_user")
    Call<MonthlyStartListBean> getStarUserList(@Path("session") String session, @QueryMap Map<String, String> options);

    /**
     * This map holds Object values, so Retrofit converts each value to text with its string
     * converter. The default converter uses toString.
     */
    @GET("{session}/5.0/search_gold")
    Call<BrowseBean> getGoldMembersList(@Path("session") String session, @QueryMap Map<String, Object> options);

    /**
     * Also takes Object values, so the Integer paging values from getUserNameSearchList are sent
     * as their decimal text.
     */
    @GET("{session}/5.0/search_username")
    Call<BrowseBean> getUserNameSearchList(@Path("session") String session, @QueryMap Map<String, Object> options);

    /**
     * The only endpoint with no query map; the request carries just the session path.
     */
    @GET("{session}/5.0/get_free_chat_per_day_notice_status")
    Call<ChatFreeStatusBean> getFreeChatStatus(@Path("session") String session);
}
