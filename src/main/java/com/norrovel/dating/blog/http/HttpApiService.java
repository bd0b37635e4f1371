/*
 * Declares the blog endpoints for Retrofit, all POST. Each path is the session segment from the
 * caller's argument, then 5.0, then the action name. The form-encoded calls take a map of string
 * fields; blog_post is multipart so that it can carry a picture as well as text parts.
 */
package com.norrovel.dating.blog.http;

import com.norrovel.dating.blog.model.BlogBean;
import com.norrovel.dating.blog.model.BlogListBean;
import com.norrovel.dating.blog.model.BlogTopicBean;
import com.norrovel.dating.blog.model.BlogUserListBean;
import com.norrovel.dating.lib.bean.BaseBean;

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

/** Retrofit endpoints of the blog. */
public interface HttpApiService {

    @FormUrlEncoded
    @POST("{session}/5.0/get_blogs")
    Call<BlogListBean> getBlogs(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_blog_info")
    Call<BlogUserListBean> getBlogInfo(@Path("session") String session, @FieldMap Map<String, String> map);

    /**
     * Both blog_post overloads reach the same URL; this one sends text parts only.
     */
    @Multipart
    @POST("{session}/5.0/blog_post")
    Call<BlogBean> blogPost(@Path("session") String session, @PartMap Map<String, RequestBody> map);

    /**
     * The same endpoint, with the picture added as a separate part.
     */
    @Multipart
    @POST("{session}/5.0/blog_post")
    Call<BlogBean> blogPost(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("{session}/5.0/get_blog_details")
    Call<BlogTopicBean> getBlogDetails(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/blog_vote")
    Call<BaseBean> blogVote(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/delete_blog")
    Call<BaseBean> deleteBlog(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/delete_blog_comment")
    Call<BaseBean> deleteBlogComment(@Path("session") String session, @FieldMap Map<String, String> map);
}
