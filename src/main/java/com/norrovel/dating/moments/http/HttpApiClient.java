/*
 * Builds the moments requests. getMoments delegates to RestClient. The other methods go through
 * one lazily created HttpApiService, each passing RestClient.pathWithSession() as the session path
 * segment and a form map built from alternating key/value arguments. Nothing here runs a request;
 * callers enqueue or execute the returned Call.
 */
package com.norrovel.dating.moments.http;

import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.MomentsFilterBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.moments.model.MomentCommentListBean;
import com.norrovel.dating.moments.model.MomentLikeListBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/** The moments requests; each returns an unexecuted Call. */
public class HttpApiClient {
    private static volatile HttpApiService httpApiService;

    /**
     * This is double-checked locking. The volatile field lets the unlocked first check see a fully
     * built service, and the lock lets only one thread create it. The lock is on RestClient.class,
     * so it is shared with any other code that locks that class.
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

    /**
     * Reads kv as pairs: each even index is a key cast to String, and the next element is its
     * value. For example, params("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
     * ArrayIndexOutOfBoundsException at the last key, a non-String key throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    public static Call<ActivityBean> getMoments(String profId, String activityType, String activityTime, int getComment,
                                                int pageNum, int offset, MomentsFilterBean bean) {
        return RestClient.getMoments(profId, activityType, activityTime, getComment, pageNum, offset, bean);
    }

    /** One moment with its comments; commentId (may be "") asks for that comment's state too. */
    public static Call<ActivityBean> getActivityDetails(String activityId, String getComment, String commentId) {
        return getClient().getActivityDetails(RestClient.pathWithSession(),
                params("activity_id", activityId, "get_comment", getComment, "comment_id", commentId));
    }

    public static Call<MomentCommentListBean> getMomentComments(String activityId, int from, int offset, String commentId, String authorId) {
        return getClient().getMomentComments(RestClient.pathWithSession(),
                params("activity_id", activityId, "from", from, "offset", offset, "comment_id", commentId, "author_id", authorId));
    }

    public static Call<String> postActivityComment(String activityId, String text) {
        return getClient().postActivityComment(RestClient.pathWithSession(), params("activity_id", activityId, "text", text));
    }

    public static Call<MomentLikeListBean> getActivityLikeList(String activityId, int pageNum, int offset, String v1) {
        return getClient().getActivityLikeList(RestClient.pathWithSession(),
                params("activity_id", activityId, "page_num", pageNum, "offset", offset, "v1", v1));
    }

    public static Call<BaseBean> deleteMoments(String activityId) {
        return getClient().deleteMoments(RestClient.pathWithSession(), params("activity_id", activityId));
    }

    public static Call<BaseBean> deleteMomentComments(String commentId) {
        return getClient().deleteMomentComments(RestClient.pathWithSession(), params("comment_id", commentId));
    }
}
