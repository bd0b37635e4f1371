/*
 * Builds the form fields for each card-game endpoint and passes them, with the session from
 * RestClient.pathWithSession() as the URL path, to one lazily created HttpApiService. Each method
 * returns a Retrofit Call that has not run yet, so the caller must enqueue or execute it.
 * whoLikesYou, meetYouLike and meetMyMatched add load_more=1 only when their start position is not
 * zero.
 */
package com.norrovel.dating.spark.http;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.ChatFreeStatusBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.spark.model.LetsMeetGameListBean;
import com.norrovel.dating.spark.model.LetsMeetLikesBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class HttpApiClient {

    /**
     * volatile makes the double-checked locking in getClient work, so another thread sees either
     * null or a fully built service.
     */
    private static volatile HttpApiService httpApiService;

    /**
     * The first caller builds the service inside the lock and every later caller returns the
     * cached instance without locking. The lock is on RestClient.class, so it is shared with any
     * other code that synchronizes on that class.
     */
    public static HttpApiService getClient() {

        if (httpApiService == null) {
            synchronized (RestClient.class) {
                if (httpApiService == null) {
                    // The first call fixes the service from RestClient.builder as it is at that
                    // moment.
                    httpApiService = RestClient.createHttpService(HttpApiService.class, RestClient.builder);
                }
            }
        }

        return httpApiService;
    }

    public static Call<String> getProfilePrivacy() {
        Map<String, Object> parameter = new HashMap<>();
        return getClient().getProfilePrivacy(RestClient.pathWithSession(), parameter);
    }

    public static Call<LetsMeetGameListBean> meetRecommend(int offset) {
        Map<String, Object> fields = new HashMap<>();
        // LetsMeetLoadingView passes its card count here, so this field carries the number of
        // cards wanted.
        fields.put("offset", offset);
        return getClient().meetRecommend(RestClient.pathWithSession(), fields);
    }

    public static Call<LetsMeetLikesBean> whoLikesYou(int from, int offset) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("from", from);
        fields.put("offset", offset);
        // Example: from=0 sends only from, offset and remove_liked_passed, while from=20 also
        // sends load_more=1.
        if (from != 0) {
            fields.put("load_more", "1");
        }
        fields.put("remove_liked_passed", 1);
        return getClient().whoLikesYou(RestClient.pathWithSession(), fields);
    }

    public static Call<BaseBean> unMatch(String matchId, boolean isCancel) {

        Map<String, Object> fields = new HashMap<>();
        fields.put("match_id", matchId);
        // remove=0 is sent only when cancelling, otherwise the field is left out entirely.
        if (isCancel) {
            fields.put("remove", 0);
        }
        return getClient().unMatch(RestClient.pathWithSession(), fields);
    }

    public static Call<VisitorBean> meetMyMatched(int pageNum) {

        Map<String, Object> fields = new HashMap<>();
        fields.put("page_num", pageNum);
        if (pageNum != 0) {
            fields.put("load_more", "1");
        }
        return getClient().meetMyMatched(RestClient.pathWithSession(), fields);
    }

    public static Call<LetsMeetLikesBean> meetYouLike(int from, int offset) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("from", from);
        fields.put("offset", offset);
        if (from != 0) {
            fields.put("load_more", "1");
        }
        return getClient().meetYouLike(RestClient.pathWithSession(), fields);
    }

    public static Call<LetsMeetLikesBean> meetDeleteMatch(String uid) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("match_id", uid);
        // The w value is fixed for every call.
        fields.put("w", "who_likes_me");
        return getClient().meetDeleteMatch(RestClient.pathWithSession(), fields);
    }

    public static Call<LetsMeetLikesBean> getMeetMutuallyLike(int pageNum) {
        // page_num goes as a single @Field instead of a field map.
        return getClient().getMeetMutuallyLike(RestClient.pathWithSession(), pageNum);
    }

    public static Call<ChatFreeStatusBean> getFreeChatStatus() {
        return getClient().getFreeChatStatus(RestClient.pathWithSession());
    }
}
