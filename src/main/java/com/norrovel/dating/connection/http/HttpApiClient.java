/*
 * Builds the request parameters for the connection screens (favors, likes, winks, friends,
 * matches, coins) and hands them to one lazily created Retrofit service. Every request method
 * returns an unexecuted Call, so the caller decides whether to enqueue or execute it. Each one
 * fills the session path segment from RestClient.pathWithSession() at call time. Paging goes out
 * as a page number, a from/offset pair, or a fixed size of 10 with a computed start.
 */
package com.norrovel.dating.connection.http;

import com.norrovel.dating.connection.model.FavoriteBean;
import com.norrovel.dating.connection.model.LetsMeetLikesBean;
import com.norrovel.dating.connection.model.MutualListBean;
import com.norrovel.dating.connection.model.UseCoinsBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.http.RestClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class HttpApiClient {

    /**
     * Volatile so that the double-checked locking in getClient hands a fully built service to
     * other threads.
     */
    private static volatile HttpApiService httpApiService;

    /**
     * Creates the service on first use and returns the same instance afterwards; the second null
     * check inside the lock stops two racing threads from each building one.
     */
    public static HttpApiService getClient() {
        if (httpApiService == null) {
            synchronized (RestClient.class) {
                if (httpApiService == null) {
                    httpApiService = RestClient.createHttpService(HttpApiService.class, RestClient.builder);
                }
            }
        }
        return httpApiService;
    }

    public static Call<FavoriteBean> getFavedAtMe(int pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("page_num", pageNum);
        // The first page, 0, goes without load_more, and any other page number adds load_more=1;
        // for example, pageNum 2 sends page_num=2 and load_more=1.
        if (pageNum != 0) {
            param.put("load_more", "1");
        }
        return getClient().getFavedAtMe(RestClient.pathWithSession(), param);
    }

    public static Call<FavoriteBean> getMyFaves(int pageNum) {

        return getClient().getMyFaves(RestClient.pathWithSession(), pageNum);
    }

    public static Call<FavoriteBean> whoLikesYou(int from, int offset) {
        Map<String, Object> param = new HashMap<>();
        param.put("from", from);
        param.put("offset", offset);
        if (from != 0) {
            param.put("load_more", "1");
        }
        // Both fields are sent as 1 on every call, while load_more above depends on from, so a
        // request starting at 0 lacks it.
        param.put("remove_liked_passed", 1);
        param.put("sort_by", 1);
        return getClient().whoLikesYou(RestClient.pathWithSession(), param);
    }

    public static Call<LetsMeetLikesBean> meetDeleteMatch(String matchId) {
        Map<String, Object> param = new HashMap<>();
        param.put("match_id", matchId);
        // The w field is always who_likes_me here.
        param.put("w", "who_likes_me");
        return getClient().meetDeleteMatch(RestClient.pathWithSession(), param);
    }

    public static Call<FavoriteBean> getWinkedMe(int pageNum) {
        return getClient().getWinkedMe(RestClient.pathWithSession(), pageNum);
    }

    public static Call<FavoriteBean> getMeetMutuallyLike(int pageNum) {
        return getClient().getMeetMutuallyLike(RestClient.pathWithSession(), pageNum);
    }

    public static Call<FavoriteBean> getFriendList(int pageNum) {
        // Pages hold 10 rows: the offset field receives the size 10 and from receives 10 *
        // pageNum, so page 3 sends offset=10 and from=30. The next three methods page the same
        // way.
        return getClient().getFriendList(RestClient.pathWithSession(), 10, 10 * pageNum);
    }

    public static Call<FavoriteBean> getFriendRequests(int pageNum) {
        return getClient().getFriendRequests(RestClient.pathWithSession(), 10, 10 * pageNum);
    }

    public static Call<FavoriteBean> getFriendMyRequests(int pageNum) {
        return getClient().getFriendMyRequests(RestClient.pathWithSession(), 10, 10 * pageNum);
    }

    public static Call<FavoriteBean> getALLRequestForFriendList(int pageNum) {
        return getClient().getALLRequestForFriendList(RestClient.pathWithSession(), 10, 10 * pageNum);
    }

    public static Call<BaseBean> declineFriendRequest(String matchId) {

        // The four friend actions share one endpoint and differ only in the action string sent
        // with the match id.
        return getClient().friendActions(RestClient.pathWithSession(), "decline_friend_request", matchId);
    }

    public static Call<BaseBean> acceptFriendRequest(String matchId) {

        return getClient().friendActions(RestClient.pathWithSession(), "accept_friend_request", matchId);
    }

    public static Call<BaseBean> cancelFriendRequest(String matchId) {

        return getClient().friendActions(RestClient.pathWithSession(), "cancel_friend", matchId);
    }

    public static Call<BaseBean> cancelMyFriendRequest(String matchId) {

        return getClient().friendActions(RestClient.pathWithSession(), "hide_friend_my_request", matchId);
    }

    public static Call<BaseBean> unMatch(String matchId, boolean canRemove) {
        Map<String, Object> param = new HashMap<>();
        param.put("match_id", matchId);

        // remove=0 is added only when canRemove is true; otherwise the field is left out entirely.
        if (canRemove) {
            param.put("remove", 0);
        }

        return getClient().unMatch(RestClient.pathWithSession(), param);
    }

    public static Call<VisitorBean> meetMyMatched(int pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("page_num", pageNum);
        // Same load_more rule as getFavedAtMe: only page numbers other than 0 carry it.
        if (pageNum != 0) {
            param.put("load_more", "1");
        }
        return getClient().meetMyMatched(RestClient.pathWithSession(), param);
    }

    public static Call<LetsMeetLikesBean> meetYouLike(int from, int offset) {
        Map<String, Object> param = new HashMap<>();
        param.put("from", from);
        param.put("offset", offset);
        // load_more is set for any from other than 0; unlike whoLikesYou, no filter or sort fields
        // are added.
        if (from != 0) {
            param.put("load_more", "1");
        }

        return getClient().meetYouLike(RestClient.pathWithSession(), param);
    }

    public static Call<MutualListBean> favEachOther(int from, int offset) {
        Map<String, Object> param = new HashMap<>();
        // The from argument goes out under the key page_num, not from.
        param.put("page_num", from);
        param.put("offset", offset);

        return getClient().favEachOther(RestClient.pathWithSession(), param);
    }

    public static Call<UseCoinsBean> useCoins(int type, String matchId) {
        Map<String, Object> param = new HashMap<>(16);
        param.put("type", type);
        // A null matchId is stored in the map as is, and Retrofit rejects null values in a field
        // map when it builds the request.
        param.put("match_id", matchId);
        return getClient().useCoins(RestClient.pathWithSession(), param);
    }

}
