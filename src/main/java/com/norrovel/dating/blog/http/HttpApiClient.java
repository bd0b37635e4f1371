/*
 * Builds the blog's requests. Each method packs its arguments into a map of form fields or
 * multipart parts and returns an unstarted Retrofit Call on the shared HttpApiService; the caller
 * enqueues it. The session path segment comes from RestClient.pathWithSession(). Posting, editing
 * and commenting all use the blog_post endpoint and differ only in which fields they send.
 */
package com.norrovel.dating.blog.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogListBean;
import com.norrovel.dating.blog.model.BlogTopicBean;
import com.norrovel.dating.blog.model.BlogUserListBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.http.RestClient;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/** The blog's requests: list, one member's posts, one post with its comments, post or edit (with a picture), comment, vote, delete. */
public class HttpApiClient {
    /**
     * Created on first use. It is volatile so that the double-checked lock in getClient hands
     * other threads a fully built service.
     */
    private static volatile HttpApiService httpApiService;

    public static HttpApiService getClient() {
        if (httpApiService == null) {
            // The lock is on RestClient.class, so it shares a monitor with any other code that
            // locks that class.
            synchronized (RestClient.class) {
                if (httpApiService == null) {
                    httpApiService = RestClient.createHttpService(HttpApiService.class, RestClient.builder);
                }
            }
        }
        return httpApiService;
    }

    public static Call<BlogListBean> getBlogs(int pageNum, int offset, String orderBy) {
        Map<String, String> map = new HashMap<>();
        // Ints go as decimal strings: pageNum 2 becomes "2".
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        map.put("order_by", orderBy);
        return getClient().getBlogs(RestClient.pathWithSession(), map);
    }

    public static Call<BlogUserListBean> getBlogInfo(int pageNum, int offset, String profId) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", "" + pageNum);
        map.put("offset", "" + offset);
        map.put("prof_id", profId);
        return getClient().getBlogInfo(RestClient.pathWithSession(), map);
    }

    /** appGeneratedId: the id the post is kept under on the device; an edit names the post (blogId) or comment (commentId). */
    public static Call<BlogBean> blogPost(String appGeneratedId, String title, String content, Bitmap bitmap, boolean isEdit, String commentId, String blogId) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("app_generated_id", text(appGeneratedId));
        map.put("title", text(title));
        map.put("content", text(content));
        // Only an edit sends edit=1 with comment_id and blog_id. A new post carries just
        // app_generated_id, title and content.
        if (isEdit) {
            map.put("edit", text("1"));
            map.put("comment_id", text(commentId));
            map.put("blog_id", text(blogId));
        }
        // Without a picture, the request goes through the overload that has no file part.
        if (bitmap == null) {
            return getClient().blogPost(RestClient.pathWithSession(), map);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed to JPEG at quality 70 in memory, so the whole image is held as one byte array
        // for the request.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        // Sent as the part "file" with filename blog.jpg and type image/jpeg.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "blog.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), baos.toByteArray()));
        return getClient().blogPost(RestClient.pathWithSession(), map, file);
    }

    /** One post with its comments (message_list), as the details page shows it. */
    public static Call<BlogTopicBean> getBlogDetails(String blogId) {
        Map<String, String> map = new HashMap<>();
        map.put("blog_id", blogId);
        return getClient().getBlogDetails(RestClient.pathWithSession(), map);
    }

    /** A comment on the post blogId: a post that answers it (reply_blog_id); replyToId names the member a reply answers. */
    public static Call<BlogBean> blogComment(String blogId, String content, String replyToId) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("reply_blog_id", text(blogId));
        map.put("content", text(content));
        // Sent even for a comment on the post, as an empty field in that case.
        map.put("reply_to_id", text(replyToId));
        return getClient().blogPost(RestClient.pathWithSession(), map);
    }

    public static Call<BaseBean> blogVote(String blogId, String vote) {
        Map<String, String> map = new HashMap<>();
        map.put("blog_id", blogId);
        map.put("vote", vote);
        return getClient().blogVote(RestClient.pathWithSession(), map);
    }

    public static Call<BaseBean> deleteBlog(String blogId) {
        Map<String, String> map = new HashMap<>();
        map.put("blog_id", blogId);
        return getClient().deleteBlog(RestClient.pathWithSession(), map);
    }

    public static Call<BaseBean> deleteBlogComment(String commentId) {
        Map<String, String> map = new HashMap<>();
        map.put("comment_id", commentId);
        return getClient().deleteBlogComment(RestClient.pathWithSession(), map);
    }

    /**
     * Wraps a string as a text part. Null or empty becomes "", so a missing value is sent empty
     * rather than left out.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), TextUtils.isEmpty(value) ? "" : value);
    }
}
