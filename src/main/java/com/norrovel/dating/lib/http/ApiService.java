/*
 * Declares the backend calls as a Retrofit interface. Retrofit generates the implementation,
 * resolves each relative path against its base URL and turns every method into a Call that sends
 * nothing until it is executed or enqueued. Most methods post url-encoded form fields taken from a
 * map. The multipart ones send a part map plus file parts, and one writes a whole object as the
 * body. Methods with a session parameter put it into the {session} path segment, and paths without
 * that segment carry no session. Each response is decoded into the declared type by the converter
 * the Retrofit instance was built with.
 */
package com.norrovel.dating.lib.http;

import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationListBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.BoostShowResultBean;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.CommonArraylistBean;
import com.norrovel.dating.lib.bean.LocationStateBean;
import com.norrovel.dating.lib.bean.MomentTextResultBean;
import com.norrovel.dating.lib.bean.MostBlogOwnersBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.PicturesBean;
import com.norrovel.dating.lib.bean.PpSaBean;
import com.norrovel.dating.lib.bean.QuestionBean;
import com.norrovel.dating.lib.bean.RedeemedPromoCodeBean;
import com.norrovel.dating.lib.bean.ResultBean;
import com.norrovel.dating.lib.bean.VerifyPromoCodeResultBean;
import com.norrovel.dating.lib.bean.VersionListBean;
import com.norrovel.dating.lib.bean.connection.VisitorBean;
import com.norrovel.dating.lib.bean.intstagram.InsUploadBean;
import com.norrovel.dating.lib.bean.intstagram.InsUploadResultBean;
import com.norrovel.dating.lib.bean.message.UserInfoXMPPBean;
import com.norrovel.dating.lib.bean.profile.FaveResultBean;
import com.norrovel.dating.lib.bean.profile.NoticeBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UsersProfileItemBean;
import com.norrovel.dating.lib.bean.profile.WinkBean;
import com.norrovel.dating.lib.bean.question.QuestionResBean;
import com.norrovel.dating.lib.bean.spark.MatchBean;
import com.norrovel.dating.lib.bean.usercenter.CityBean;
import com.norrovel.dating.lib.bean.usercenter.CityWithGPSListBean;
import com.norrovel.dating.lib.bean.usercenter.TokenBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backend's operations RestClient calls: "5.0/op", or "{session}/5.0/op" for a signed-in
 * user (the session id from RestClient.pathWithSession()).
 */
public interface ApiService {
    /**
     * Posts to the same path as the next overload but adds the GDSI-Key and GDSI-Time values as
     * request headers; either way the form fields come from the map.
     */
    @FormUrlEncoded
    @POST("5.0/login")
    Call<UserBean> login(@Header("GDSI-Key") String gdsiKey, @Header("GDSI-Time") String gdsiTime, @FieldMap Map<String, Object> map);

    /**
     * Header-free variant: only the map's entries are sent.
     */
    @FormUrlEncoded
    @POST("5.0/login")
    Call<UserBean> login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/purchase_attempt")
    Call<BaseBean> recordFailedPayment(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/change_profile_privacy")
    Call<BaseBean> changeProfilePrivacy(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Answers with a full UserProfileBean decoded from the response rather than a bare BaseBean,
     * so the caller gets the profile back from the same call that changes it.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/update_profile")
    Call<UserProfileBean> updateProfile(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/log_out")
    Call<BaseBean> logOut(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Has no {session} segment, like login, enable_account, get_app_info, check_zip_code and the
     * city lookups below.
     */
    @FormUrlEncoded
    @POST("5.0/forgot_password")
    Call<BaseBean> forgotPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("5.0/enable_account")
    Call<UserBean> enableAccount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/search_username")
    Call<BrowseBean> getUserNameSearchList(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_new_messages")
    Call<NoticeBean> getNewMessages(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_sig")
    Call<TokenBean> getSig(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/remove_visitor")
    Call<BaseBean> removeVisitor(@Path("session") String session, @Field("prof_id") String profId);

    @FormUrlEncoded
    @POST("{session}/5.0/remove_favor")
    Call<BaseBean> removeFavor(@Path("session") String session, @Field("prof_id") String profId);

    @FormUrlEncoded
    @POST("{session}/5.0/remove_winked_me")
    Call<BaseBean> removeWinkedMe(@Path("session") String session, @Field("prof_id") String profId);

    @FormUrlEncoded
    @POST("{session}/5.0/remove_interested_in_me")
    Call<BaseBean> removeInterestedInMe(@Path("session") String session, @Field("prof_id") String profId);

    @FormUrlEncoded
    @POST("{session}/5.0/get_user_profile")
    Call<UserProfileBean> getUserProfile(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/users_profile")
    Call<UsersProfileItemBean> usersProfile(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("5.0/get_app_info")
    Call<VersionListBean> getAppInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("5.0/check_zip_code")
    Call<LocationStateBean> checkZipCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/can_upload_photo")
    Call<ResultBean> canUploadPhoto(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/send_photo_request")
    Call<BaseBean> sendPhotoRequest(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_photo_request")
    Call<CommonArraylistBean> getPhotoRequest(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/question")
    Call<QuestionBean> question(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/disable_account")
    Call<BaseBean> disableAccount(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/update_device_id")
    Call<BaseBean> updateDeviceId(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/change_anonymous_browse")
    Call<BaseBean> changeAnonymousBrowse(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/send_wink")
    Call<WinkBean> sendWink(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/block")
    Call<BaseBean> block(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/request_private_album")
    Call<BaseBean> requestPrivateAlbum(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/add_favor")
    Call<FaveResultBean> addFavor(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Form-only report. The multipart overload below posts to the same path when files go along.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/report")
    Call<BaseBean> report(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Each map key becomes the name of a form-data part, with its RequestBody as the content. The
     * list parts are added as they are, since a MultipartBody.Part carries its own headers; an
     * empty list sends only the map parts.
     */
    @Multipart
    @POST("{session}/5.0/report")
    Call<BaseBean> report(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    /**
     * The response body comes back as a String rather than a bean, which only works if the
     * Retrofit instance has a converter that can produce String. The reportBlog calls below share
     * this.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/report_moments")
    Call<String> reportMoments(@Path("session") String session, @FieldMap Map<String, Object> map);

    @Multipart
    @POST("{session}/5.0/report_moments")
    Call<String> reportMoments(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("{session}/5.0/report_blog")
    Call<String> reportBlog(@Path("session") String session, @FieldMap Map<String, Object> map);

    @Multipart
    @POST("{session}/5.0/report_blog")
    Call<String> reportBlog(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    /**
     * Message photo reports come in the same two shapes as the other reports: fields only, or
     * fields plus a list of file parts.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/report_message_photo")
    Call<BaseBean> report_message_photo(@Path("session") String session, @FieldMap Map<String, Object> map);

    @Multipart
    @POST("{session}/5.0/report_message_photo")
    Call<BaseBean> report_message_photo(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("{session}/5.0/check_service_and_privacy")
    Call<PpSaBean> checkServiceAndPrivacy(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_notifications")
    Call<ActivityBlogNotificationListBean> getNotifications(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/post_activity_like")
    Call<BaseBean> postActivityLike(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/remove_notification")
    Call<BaseBean> removeNotification(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_im_user_info")
    Call<UserInfoXMPPBean> getIMUserInfo(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * The map is typed Map<String, String>, as in the blog, popup and moment upload calls. The
     * values are form-encoded the same way as Object maps, just without a conversion to text.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/get_question")
    Call<QuestionResBean> getQuestion(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/most_blog_owners")
    Call<MostBlogOwnersBean> getMostBlogOwners(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/blog_following")
    Call<BaseBean> blogFollowing(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/redeemed_promo_code")
    Call<RedeemedPromoCodeBean> redeemedPromoCode(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/blog_setting")
    Call<BaseBean> blogSetting(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_visitor_list")
    Call<VisitorBean> getVisitorList(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Boost visitors have their own path and decode into BoostShowResultBean, separate from the
     * VisitorBean of get_visitor_list above.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/get_boost_visitor_list")
    Call<BoostShowResultBean> getBoostVisitorList(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/confirm_task_popup_window")
    Call<BaseBean> confirmTaskPopupWindow(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("{session}/5.0/start_count_down")
    Call<BaseBean> startCountDown(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/update_some_thing")
    Call<BaseBean> updateSomeThing(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/start_boosts")
    Call<BaseBean> startBoosts(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * The path ends in the literal segment meet_, with nothing added from the parameters, and the
     * result is decoded as a MatchBean.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/meet_")
    Call<MatchBean> meetAction(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/verify_promo_code")
    Call<VerifyPromoCodeResultBean> verifyPromoCode(@Path("session") String session, @FieldMap Map<String, Object> map);

    @POST("{session}/5.0/syn_instagram_pictures")
    Call<InsUploadResultBean> synInstagramPictures(@Path("session") String session, @Body InsUploadBean body);

    /**
     * Text-only moments use their own path and return a MomentTextResultBean, while moments with a
     * photo go through upload_moment.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/upload_moment_text")
    Call<MomentTextResultBean> uploadMomentText(@Path("session") String session, @FieldMap Map<String, String> map);

    /**
     * There are two upload_moment overloads: this one posts only form fields, and the multipart
     * one further down adds a single file part beside the map parts.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/upload_moment")
    Call<PicturesBean> uploadMoment(@Path("session") String session, @FieldMap Map<String, String> map);

    /**
     * Takes one MultipartBody.Part rather than a list. The photo, extra photo, avatar and
     * multipart moment uploads all answer with PicturesBean.
     */
    @Multipart
    @POST("{session}/5.0/upload_photo")
    Call<PicturesBean> uploadPhoto(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("{session}/5.0/upload_extra_photo")
    Call<PicturesBean> uploadExtraPhoto(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("{session}/5.0/upload_avatar")
    Call<PicturesBean> uploadAvatar(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("{session}/5.0/upload_moment")
    Call<PicturesBean> uploadMoment(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * Feedback has four overloads: with or without the session segment, each either as plain form
     * fields or as multipart with a list of file parts.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/feedback")
    Call<BaseBean> feedbackSuggestion(@Path("session") String session, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("5.0/feedback")
    Call<BaseBean> feedbackSuggestion(@FieldMap Map<String, String> map);

    @Multipart
    @POST("{session}/5.0/feedback")
    Call<BaseBean> feedbackSuggestion(@Path("session") String session, @PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @Multipart
    @POST("5.0/feedback")
    Call<BaseBean> feedbackSuggestion(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("{session}/5.0/open_private_album_to_user")
    Call<BaseBean> openPrivateAlbumToUser(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/approve_private_album_request")
    Call<ResultBean> approvePrivateAlbumRequest(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * Answers with NewAllPhotosBean rather than the PicturesBean of the multipart uploads, as does
     * uploadExtraPhotoFromUrl below.
     */
    @FormUrlEncoded
    @POST("{session}/5.0/upload_photo_from_url")
    Call<NewAllPhotosBean> uploadPhotoFromUrl(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/set_album_order")
    Call<BaseBean> setAlbumOrder(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * The city lookups carry no session segment.
     */
    @FormUrlEncoded
    @POST("5.0/get_city_by_state")
    Call<CityBean> getCityByState(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("5.0/get_city_with_gps_by_state")
    Call<CityWithGPSListBean> getCityWithGPSByState(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/upload_extra_photo_from_url")
    Call<NewAllPhotosBean> uploadExtraPhotoFromUrl(@Path("session") String session, @FieldMap Map<String, Object> map);

    /**
     * A plain GET with no parameters. The response is decoded straight into a fastjson JSONObject,
     * so the converter in use must support that type.
     */
    @GET("5.0/request_register_count")
    Call<JSONObject> requestRegisterCount();

    @FormUrlEncoded
    @POST("{session}/5.0/notify_low_quality")
    Call<BaseBean> notify_Low_quality(@Path("session") String session, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("{session}/5.0/get_moments")
    Call<ActivityBean> getMoments(@Path("session") String session, @FieldMap Map<String, Object> map);

    @Streaming
    @GET
    Call<ResponseBody> downloadAPK(@Url String url);
}
