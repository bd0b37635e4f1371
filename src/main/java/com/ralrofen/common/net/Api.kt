/*
 * Describes the app's HTTP backend as a Retrofit service. Each annotated method names a verb, a
 * path and how each argument travels: form field, query parameter, header, multipart part or path
 * segment. A Retrofit-built proxy turns each call into a request. Most methods return a cold
 * RxJava Flowable of HttpResult, so nothing is sent until subscription, and every new subscriber
 * sends the request again. The Instagram calls use absolute URLs and return retrofit2.Call, and
 * one concrete method builds its OkHttp request by hand. Several routes are reached through more
 * than one method that differ only in their fixed defaults, and defaults such as UserHelper
 * lookups or the device time zone are computed again on each call that omits them.
 */
package com.ralrofen.common.net

import com.ralrofen.common.data.config.BlockReasonsEntity
import com.ralrofen.common.data.config.ReportListEntity
import com.ralrofen.common.data.config.ServerTypeConfig
import com.ralrofen.common.data.config.WinkEntity
import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.data.entity.AdviceListEntity
import com.ralrofen.common.data.entity.AlbumEntity
import com.ralrofen.common.data.entity.AppMemberEntity
import com.ralrofen.common.data.entity.AppStatusEntity
import com.ralrofen.common.data.entity.BadgeEntity
import com.ralrofen.common.data.entity.BlogCommentEntity
import com.ralrofen.common.data.entity.BlogEntity
import com.ralrofen.common.data.entity.BlogLikerEntity
import com.ralrofen.common.data.entity.BlogListResultEntity
import com.ralrofen.common.data.entity.BlogReplyEntity
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.data.entity.BoostInfoEntity
import com.ralrofen.common.data.entity.BoostRecordEntity
import com.ralrofen.common.data.entity.BoostResultEntity
import com.ralrofen.common.data.entity.CertificateInfoEntity
import com.ralrofen.common.data.entity.ChristmasEventEntity
import com.ralrofen.common.data.entity.CityEntity
import com.ralrofen.common.data.entity.CoinsSpentRecordEntity
import com.ralrofen.common.data.entity.ConditionEntity
import com.ralrofen.common.data.entity.FaqEntity
import com.ralrofen.common.data.entity.FeedbackCaptchaEntity
import com.ralrofen.common.data.entity.FeedbackEntity
import com.ralrofen.common.data.entity.FirstDateIdeaResultEntity
import com.ralrofen.common.data.entity.GetPhoneVerifyCodeEntity
import com.ralrofen.common.data.entity.IceBreakingWordingEntity
import com.ralrofen.common.data.entity.InsLongLivedTokenEntity
import com.ralrofen.common.data.entity.InsPhotoInfoEntity
import com.ralrofen.common.data.entity.InsUserEntity
import com.ralrofen.common.data.entity.IntEntity
import com.ralrofen.common.data.entity.LikeBlogResultEntity
import com.ralrofen.common.data.entity.LikeUserResultEntity
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.ManagePhotoUserEntity
import com.ralrofen.common.data.entity.NextBoostGetDateEntity
import com.ralrofen.common.data.entity.Notification
import com.ralrofen.common.data.entity.NotificationConfigEntity
import com.ralrofen.common.data.entity.PaymentHistoryListEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.PopupStatusEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.data.entity.ProfilePhotoCommentEntity
import com.ralrofen.common.data.entity.ProfileVideoEntity
import com.ralrofen.common.data.entity.QuestionEntity
import com.ralrofen.common.data.entity.ServiceConfigEntity
import com.ralrofen.common.data.entity.StoryEntity
import com.ralrofen.common.data.entity.StoryResultEntity
import com.ralrofen.common.data.entity.TagEntity
import com.ralrofen.common.data.entity.TimeLineCommentEntity
import com.ralrofen.common.data.entity.TimeLineEntity
import com.ralrofen.common.data.entity.TimeLineLikerEntity
import com.ralrofen.common.data.entity.TlsSignEntity
import com.ralrofen.common.data.entity.TodayWinkCount
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.data.entity.VerifyEmailCodeResult
import com.ralrofen.common.data.entity.VerifyInfoEntity
import com.ralrofen.common.data.entity.VersionUpgradeEntity
import com.ralrofen.common.data.entity.WeddingCityEntity
import com.ralrofen.common.data.entity.WeddingEntity
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.result.HttpResultExt
import com.ralrofen.common.util.UserHelper

import io.reactivex.Flowable

import java.util.TimeZone

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface Api {

    /**
     * 注册
     */
    @POST("v1/signup")
    @FormUrlEncoded
    fun register(
        @FieldMap params: Map<String, String>,
        @Header("devicetoken") firebaseToken: String
    ): Flowable<HttpResult<UserEntity>>

    /**
     * 登录
     */
    @POST("v1/signin")
    @FormUrlEncoded
    fun signIn(
        @Field("email") email: String,
        @Field("password") password: String,
        @Header("devicetoken") firebaseToken: String,
        @Field("reCaptchaKey") reCaptchaKey: String,
        @Field("twoFactorCode") twoFactorCode: String,
        @Field("twoFactorKey") twoFactorKey: String,
        @Field("needDetect") needDetect: Int = 1
    ): Flowable<HttpResult<UserEntity>>

    @POST("/v1/signout")
    fun signOut(): Flowable<HttpResult<BooleanEntity>>

    /**
     * This reaches the same route as getEmailVerifyCode further down, but without the leading
     * slash, so the two agree only when the base URL's path is the root. The email goes into the
     * query string percent-encoded, so characters such as "@" and "+" arrive intact after the
     * server decodes them.
     */
    @GET("v1/email_verification_code")
    fun checkEmailVerificationCode(@Query("email") email: String): Flowable<HttpResult<VerifyEmailCodeResult>>

    /**
     *  disconnect instagram
     */
    @GET("v1/ins/disconnect")
    fun disconnectIns(): Flowable<HttpResult<BooleanEntity>>

    /**
     * 获取IceBreakingWord
     */
    @GET("/v1/icebreaking/words")
    fun getIceBreakingWording(): Flowable<HttpResult<IceBreakingWordingEntity>>

    /**
     * 检查 email
     */
    @GET("v1/check_email")
    fun checkEmail(@Query("email") email: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 忘记密码
     */
    @POST("v1/forget_password")
    @FormUrlEncoded
    fun forgetPassword(
        @Field("email") email: String,
        @Field("indie") indie: String = "0"
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 获取 access token
     */
    @FormUrlEncoded
    @POST("v1/access_token")
    fun getToken(@FieldMap params: Map<String, String>): Flowable<HttpResult<AccessToken>>

    /**
     * 更新资料
     */
    @FormUrlEncoded
    @POST("/v1/update_profile")
    fun updateProfile(@FieldMap params: Map<String, String>): Flowable<HttpResult<UserEntity>>

    /**
     * Every map entry becomes one form field, named exactly by its key. Retrofit throws before
     * sending if the map holds a null key or a null value, so callers must filter those out
     * themselves. The reply is parsed as StoryResultEntity, unlike the Boolean-style replies of
     * the other profile updates.
     */
    @FormUrlEncoded
    @POST("/v1/more/info/update")
    fun updateMoreInfo(@FieldMap params: Map<String, String>): Flowable<HttpResult<StoryResultEntity>>

    /**
     * Same map-to-form-field convention as updateMoreInfo, including the rejection of null keys or
     * values. Success is reported only through a BooleanEntity.
     */
    @FormUrlEncoded
    @POST("/v1/photo/info/update")
    fun updatePhotoInfo(@FieldMap params: Map<String, String>): Flowable<HttpResult<BooleanEntity>>

    /**
     * 设置默认头像
     */
    @POST("/v1/set_avatar")
    @FormUrlEncoded
    fun setAvatar(@Field("attachId") attachId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * The device identifier is the only form field here. It travels in the body, unlike the
     * devicetoken value that register, signIn and enableAccount send as a request header.
     */
    @FormUrlEncoded
    @POST("/v1/set/device")
    fun setDevice(@Field("deviceId") deviceId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 偏好
     */
    @GET("v1/get/search/condition")
    fun getDiscoverFilter(): Flowable<HttpResult<ConditionEntity>>

    /**
     * This map overload gets none of the defaults of the typed overload below. If page, offset or
     * type are wanted, the caller must put them into the map under those exact keys. A null value
     * in the map makes Retrofit throw rather than skip the entry.
     */
    @GET("/v1/timelines")
    fun getTimeLines(@QueryMap params: Map<String, String>): Flowable<HttpResult<List<TimeLineEntity>>>

    /**
     * The type default is computed on each call that omits it, by wrapping
     * UserHelper.getTimelineTypes() in square brackets. For example, if the helper returned 1,5,
     * the query would carry type=[1,5], with the brackets percent-encoded in the URL. A null
     * profId removes the profId parameter, while page, offset (default 30) and type are always
     * sent.
     */
    @GET("/v1/timelines")
    fun getTimeLines(
        @Query("profId") profId: Int?,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("type") type: String = "[" + UserHelper.getTimelineTypes() + "]"
    ): Flowable<HttpResult<List<TimeLineEntity>>>

    /**
     * Identical to getTimeLines above, including the bracket wrapping and the omission of a null
     * profId. The only difference is that the default type list comes from
     * UserHelper.getTimelineLuxuryTypes().
     */
    @GET("/v1/timelines")
    fun getTimeLinesOnlyLuxury(
        @Query("profId") profId: Int?,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("type") type: String = "[" + UserHelper.getTimelineLuxuryTypes() + "]"
    ): Flowable<HttpResult<List<TimeLineEntity>>>

    /**
     * Unlike the two list-based overloads above, type defaults to a single bare value without
     * brackets. An extra filter[time] parameter defaults to 1. The bracketed parameter name is
     * percent-encoded as a query component and restored when the server decodes it.
     */
    @GET("/v1/timelines")
    fun getTimeLinesOnlyVideo(
        @Query("profId") profId: Int?,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("type") type: String = "18",
        @Query("filter[time]") timeFilter: Int = 1
    ): Flowable<HttpResult<List<TimeLineEntity>>>

    /**
     * This overload has no profId and adds hashtagId as an Int. Because hashtagId has no default
     * but comes after defaulted parameters, Kotlin callers that skip offset or type must pass
     * hashtagId by name.
     */
    @GET("/v1/timelines")
    fun getTimeLinesByPostHashTag(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("type") type: String = "5",
        @Query("hashtagId") hashtagId: Int
    ): Flowable<HttpResult<List<TimeLineEntity>>>

    /**
     * The profile comment list pages through page and offset (default 30). A null profId drops the
     * parameter instead of sending an empty value.
     */
    @GET("/v1/profile/comment/list")
    fun getProfileComments(
        @Query("profId") profId: Int?,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30
    ): Flowable<HttpResult<List<ProfileCommentEntity>>>

    /**
     * add comment
     */
    @FormUrlEncoded
    @POST("/v1/profile/comment/add")
    fun addProfileComment(
        @Field("profId") profileId: Int,
        @Field("text") text: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * delete comment
     */
    @FormUrlEncoded
    @POST("/v1/profile/comment/delete")
    fun deleteProfileComment(
        @Field("commentId") commentId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * The Kotlin parameter videoAttachId goes out under the wire name attachId, next to
     * coverAttachId. Because type defaults to 1 but tag after it has none, a caller who leaves
     * type at its default must name the tag argument.
     */
    @FormUrlEncoded
    @POST("v1/profile/video/create")
    fun addProfileVideo(
        @Field("attachId") videoAttachId: String,
        @Field("coverAttachId") coverAttachId: String,
        @Field("descr") descr: String,
        @Field("type") type: Int = 1,
        @Field("tag") tag: String
    ): Flowable<HttpResult<ProfileVideoEntity>>

    /**
     * The wire name comes from the annotation, so the argument called videoAttachId is sent as the
     * form field videoId. That matches the field name used by verifyPhotoByVideo below.
     */
    @FormUrlEncoded
    @POST("v1/profile/video/delete")
    fun deleteProfileVideo(
        @Field("videoId") videoAttachId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * This sends the same videoId field that deleteProfileVideo uses, posted to the verify route
     * instead. The result is only a BooleanEntity.
     */
    @FormUrlEncoded
    @POST("/v1/profile/video/verify")
    fun verifyPhotoByVideo(
        @Field("videoId") videoId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * hide/show comment
     */
    @FormUrlEncoded
    @POST("/v1/profile/comment/hide")
    fun hideOrShowProfileComment(
        @Field("commentId") commentId: String,
        @Field("action") action: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 获取快乐一刻点赞列表
     */
    @GET("/v1/get/timeline/likes")
    fun getTimelineLikes(
        @Query("timelineId") timelineId: String
        , @Query("page") page: Int
        , @Query("offset") offset: Int = 20
    ): Flowable<HttpResult<List<TimeLineLikerEntity>>>

    /**
     * 发送 wink
     */
    @FormUrlEncoded
    @POST("/v1/set_winked_user")
    fun sendWink(@Field("profId") profId: String, @Field("userId") userId: String, @Field("winkMsg") winkMsg: String, @Field("winkedType") winkedType: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * Paired with cancelLikeTimeline below: both post just the timelineId, and only the route
     * tells the server whether the like is added or removed.
     */
    @FormUrlEncoded
    @POST("/v1/like_timeline")
    fun likeTimeline(@Field("timelineId") timelineId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * This is the undo of likeTimeline, with the same single timelineId form field and a
     * BooleanEntity result.
     */
    @FormUrlEncoded
    @POST("/v1/cancel_like_timeline")
    fun cancelLikeTimeline(@Field("timelineId") timelineId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * When from is left null, Retrofit omits that form field, so the request carries only userId.
     * The reply is parsed as LikeUserResultEntity, the same type that unLikeUser and
     * cancelLikeUser return.
     */
    @FormUrlEncoded
    @POST("/v1/like_user")
    fun likeUser(@Field("userId") userId: String, @Field("from") from: String? = null): Flowable<HttpResult<LikeUserResultEntity>>

    /**
     * This has the same field layout as likeUser, including the omission of a null from, but posts
     * to the unlike route.
     */
    @FormUrlEncoded
    @POST("/v1/unlike_user")
    fun unLikeUser(@Field("userId") userId: String, @Field("from") from: String? = null): Flowable<HttpResult<LikeUserResultEntity>>

    /**
     * This has the same field layout as likeUser and unLikeUser, posted to the cancel route. A
     * null from is dropped from the body.
     */
    @FormUrlEncoded
    @POST("/v1/cancel_like_user")
    fun cancelLikeUser(@Field("userId") userId: String, @Field("from") from: String? = null): Flowable<HttpResult<LikeUserResultEntity>>

    /**
     * The argument named timelineId is sent under the wire name blogId to the blog vote route. The
     * path has no leading slash, so it resolves under the base URL's path.
     */
    @FormUrlEncoded
    @POST("v1/blog/vote")
    fun likeBlog(@Field("blogId") timelineId: String): Flowable<HttpResult<LikeBlogResultEntity>>

    /**
     * This POST has no parameters, so Retrofit attaches an empty body. Any success state is
     * reported only through the BooleanEntity result.
     */
    @POST("/v1/boosts/start")
    fun startBoost(): Flowable<HttpResult<BooleanEntity>>

    /**
     * 小红点数据
     */
    @GET("/v1/new_badges")
    fun getNewBadges(): Flowable<HttpResult<BadgeEntity>>

    /**
     * A null userIds drops that field, so the body then contains only type. The type field is
     * non-null and therefore always sent.
     */
    @FormUrlEncoded
    @POST("/v1/delete_new")
    fun deleteNewBadges(@Field("userIds") userIds: String?, @Field("type") type: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * Boost record
     */
    @GET("/v1/boosts/histories")
    fun getBoostRecordData(@Query("page") page: Int, @Query("offset") offset: Int = 30): Flowable<HttpResult<List<BoostRecordEntity>>>

    /**
     *  get next boost Date
     */
    @GET("/v1/boosts/date")
    fun getBoostDate(): Flowable<HttpResult<NextBoostGetDateEntity>>

    /**
     *  get boost info
     */
    @GET("/v1/boosts/info")
    fun getBoostInfo(): Flowable<HttpResult<BoostInfoEntity>>

    /**
     * This complements getBoostInfo and getBoostDate above and takes no parameters. The reply is
     * parsed as a single BoostResultEntity.
     */
    @GET("/v1/boosts/results")
    fun getBoostResults(): Flowable<HttpResult<BoostResultEntity>>

    /**
     * Coins record
     */
    @GET("/v1/coins/get/history")
    fun getCoinsRecordData(@Query("page") page: Int): Flowable<HttpResult<List<CoinsSpentRecordEntity>>>

    /**
     * 删除账户
     */
    @FormUrlEncoded
    @POST("/v1/delete/account")
    fun deleteAccount(
        @Field("password") password: String,
        @Field("reason") reason: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 禁用账号
     */
    @FormUrlEncoded
    @POST("/v1/disable/account")
    fun disableAccount(
        @Field("password") password: String,
        @Field("reason") reason: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 恢复账号
     */
    @FormUrlEncoded
    @POST("/v1/enable/account")
    fun enableAccount(
        @Field("password") password: String,
        @Field("email") email: String,
        @Header("devicetoken") firebaseToken: String = ""
    ): Flowable<HttpResult<UserEntity>>

    /**
     * 获取时间线
     */
    @GET("/v1/timeline")
    fun getTimelineById(
        @Query("timelineId") timelineId: String
    ): Flowable<HttpResult<TimeLineEntity>>

    /**
     * 删除时间线
     */
    @FormUrlEncoded
    @POST("/v1/del_timeline")
    fun deleteTimeline(@Field("timelineId") timelineId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 发布时间线
     */
    @FormUrlEncoded
    @POST("/v1/post_timeline")
    fun postTimeline(@Field("content") content: String, @Field("attachIds") attachIds: String, @Field("tag") tag: String): Flowable<HttpResult<TimeLineEntity>>

    /**
     * 发布时间线-Luxury
     */
    @FormUrlEncoded
    @POST("/v1/post_timeline")
    fun postLuxury(
        @Field("content") content: String, @Field("attachIds") attachIds: String, @Field("tag") tag: String
        , @Field("attachHashtags") attachHashtags: String, @Field("type") type: String = "30"
    ): Flowable<HttpResult<TimeLineEntity>>

    /**
     * wink 类型
     */
    @GET("/v1/wink/type/list")
    fun getWinkItems(): Flowable<HttpResult<List<WinkEntity>>>

    /**
     * 获取 profile 信息
     */
    @GET("v1/get_profile")
    fun getProfileInfo(
        @Query("profId") profId: String, @Query("isViewProfile") isViewProfile: Int = 1
        , @Query("timelineTypes") timelineTypes: String = UserHelper.getProfileTimelineTypes()
    ): Flowable<HttpResult<UserEntity>>

    /**
     * This uses the same route as getProfileInfo but sends no query parameters at all. In
     * particular, none of that method's defaults, profId, isViewProfile or timelineTypes, are
     * included.
     */
    @GET("v1/get_profile")
    fun getImpersonateProfileInfo(): Flowable<HttpResult<UserEntity>>


    /**
     * 喜欢自己的用户
     */
    @GET("/v1/likedme_users")
    fun getLikeMeUsers(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 20,
        @Query("isFilterMatchedUsers") isFilterMatchedUsers: Boolean? = null
    ): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * like
     */
    @FormUrlEncoded
    @POST("/v1/delete_liked_me_user")
    fun deleteLikedMeUser(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * Liked
     */
    @GET("/v1/liked_users")
    fun getLikedUsers(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("isFilterMatchedUsers") isFilterMatchedUsers: Boolean? = null
    ): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * Visited me
     */
    @GET("/v1/visitedme_users")
    fun getVisitedMeUsers(@Query("page") page: Int, @Query("offset") offset: Int = 30, @Query("sort") sort: String = "", @Query("find[hidden]") hidden: Int? = null): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * This mirrors deleteLikedMeUser: one userId form field posted to the visited-me removal
     * route.
     */
    @FormUrlEncoded
    @POST("/v1/delete_visited_me_user")
    fun deleteVisitedMeUser(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * Matched Users
     */
    @GET("/v1/matched_users")
    fun getMatchedUsers(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("isNew") isNew: Int = 0,
        @Query("isFilterChatUsers") isFilterChatUsers: Int = 1
    ): Flowable<HttpResult<List<ListUserEntity>>>

    @POST("/v1/delete_matched_user")
    fun unMatchedUsers(@Query("userId") userId: Int): Flowable<HttpResult<BooleanEntity>>

    /**
     * Feed back
     */
    @FormUrlEncoded
    @POST("v1/feedback")
    fun feedback(@FieldMap params: Map<String, String>): Flowable<HttpResult<FeedbackEntity>>

    /**
     * service config
     */
    @GET("/v1/service/config")
    fun getServiceConfig(@Query("timezone") timezone: String = TimeZone.getDefault().id): Flowable<HttpResult<ServiceConfigEntity>>

    /**
     * Notification List
     */
    @GET("/v1/notification/foreach")
    fun getNotifications(@Query("page") page: Int, @Query("offset") offset: Int = 30, @Query("type") type: String = UserHelper.getNotificationTypes()): Flowable<HttpResult<List<Notification>>>


    /**
     * Notification delete
     */
    @FormUrlEncoded
    @POST("v1/notification/delete")
    fun deleteNotification(@Field("notificationId") notificationId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 认证信息
     */
    @GET("/v1/get/verify/info")
    fun getVerifyInfo(): Flowable<HttpResult<VerifyInfoEntity>>

    /**
     * 获取 faq 列表
     */
    @GET("/v1/faq/list")
    fun getFaq(): Flowable<HttpResult<List<FaqEntity>>>

    /**
     * Google 登录
     */
    @FormUrlEncoded
    @POST("/v1/google/signin")
    fun loginWithGoogle(
        @Field("googleUid") googleUid: String,
        @Field("idToken") idToken: String,
        @Field("enable") enable: Int = 0
    ): Flowable<HttpResult<UserEntity>>

    /**
     * Facebook 登录
     */
    @FormUrlEncoded
    @POST("/v1/login_with_facebook")
    fun loginWithFacebook(
        @Field("facebookUid") facebookUid: String,
        @Field("accessToken") accessToken: String,
        @Field("enable") enable: Int = 0
    ): Flowable<HttpResult<UserEntity>>

    /**
     * bind facebook
     */
    @FormUrlEncoded
    @POST("/v1/bind_facebook")
    fun bindFacebook(
        @Field("facebookUid") facebookUid: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * unbind facebook
     */
    @POST("/v1/unbind_facebook")
    fun unbindFacebook(
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * bind Google
     */
    @FormUrlEncoded
    @POST("/v1/google/bind")
    fun bindGoogle(
        @Field("googleUid") googleUid: String,
        @Field("googleEmail") googleEmail: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * unbind Google
     */
    @POST("/v1/google/unbind")
    fun unbindGoogle(
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 获取 profile options
     */
    @GET("/v1/profile_options")
    fun getProfileOption(): Flowable<HttpResult<ServerTypeConfig>>

    /**
     * 举报理由
     */
    @GET("/v1/report_items")
    fun getReportItems(@Query("reportType") reportType: String? = null): Flowable<HttpResult<List<ReportListEntity>>>

    /**
     * block
     */
    @FormUrlEncoded
    @POST("/v1/block_user")
    fun blockUser(
        @Field("userId") userId: String,
        @Field("note") note: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 反 blocked
     */
    @FormUrlEncoded
    @POST("/v1/unblock_user")
    fun unblockUser(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 隐藏用户资料
     */
    @FormUrlEncoded
    @POST("/v1/hide_profile_from_search")
    fun hideProfileFromSearch(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 取消隐藏用户资料
     */
    @FormUrlEncoded
    @POST("/v1/unhide_profile_from_search")
    fun unHideProfileFromSearch(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * get blocked user list
     */
    @GET("/v1/blocked_users")
    fun getBlockList(@Query("page") page: Int, @Query("offset") offset: Int = 20): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * This shares the route with getBlockList but sends only onlyUid=1, with no page or offset.
     * The data is parsed as a single ListUserEntity rather than a list, so the reply shape differs
     * from the paged variant.
     */
    @GET("/v1/blocked_users")
    fun getBlockListOnlyUid(@Query("onlyUid") onlyUid: Int = 1): Flowable<HttpResult<ListUserEntity>>

    /**
     * set Notification
     */
    @FormUrlEncoded
    @POST("/v1/set_notification")
    fun setNotification(@Field("type") type: String, @Field("status") status: Int): Flowable<HttpResult<BooleanEntity>>

    /**
     * get block reasons
     */
    @GET("/v1/block/reasons")
    fun getBlockReasons(): Flowable<HttpResult<List<BlockReasonsEntity>>>

    /**
     * report
     */
    @FormUrlEncoded
    @POST("/v1/report_user")
    fun reportUser(
        @Field("userId") userId: String,
        @Field("commentId") commentId: String,
        @Field("content") content: String? = null,
        @Field("attachId") attachId: String? = null,
        @Field("block") block: Int = 0,
        @Field("reportType") type: String?,
        @Field("timelineId") timelineId: String?,
        @Field("reportedAttachId") reportedAttachId: String,
        @Field("blogId") blogId: String? = null
    ): Flowable<HttpResult<Any>>

    /**
     * This posts to the same route as reportUser but with a different field set: messageId
     * replaces the timeline, blog and attachment fields. A null content or messageId is left out
     * of the body, and reportType defaults to a fixed value when the caller omits it.
     */
    @FormUrlEncoded
    @POST("/v1/report_user")
    fun reportChatImage(
        @Field("userId") userId: String,
        @Field("commentId") commentId: String,
        @Field("content") content: String? = null,
        @Field("reportType") type: String = "8",
        @Field("messageId") messageId: String? = null
    ): Flowable<HttpResult<Any>>

    /**
     * 上传文件
     */
    @Multipart
    @POST("v1/upload_file")
    fun uploadFile(@Part partLis: MutableList<MultipartBody.Part>): Flowable<HttpResult<MutableList<PhotoEntity>>>

    @Multipart
    @POST("v1/upload_file")
    fun uploadVideo(
        @Part partLis: MutableList<MultipartBody.Part>,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Flowable<HttpResult<MutableList<PhotoEntity>>>


    @POST("v1/upload_file")
    fun uploadFileTest(@Body externalFileParameters: RequestBody): Flowable<HttpResult<MutableList<PhotoEntity>>>

    /**
     * This takes the same pre-built part list as uploadFile but posts to a separate upload_picture
     * route. The result is again a mutable list of PhotoEntity.
     */
    @Multipart
    @POST("v1/upload_picture")
    fun uploadPicture(@Part partLis: MutableList<MultipartBody.Part>): Flowable<HttpResult<MutableList<PhotoEntity>>>

    /**
     * The argument names differ from the wire names: left goes to x0, right to x1, top to y0 and
     * bottom to y1. For example, left=10, right=110, top=20, bottom=70 sends
     * x0=10&x1=110&y0=20&y1=70 with the attachId.
     */
    @FormUrlEncoded
    @POST("/v1/crop_picture")
    fun cropPicture(
        @Field("attachId") attachId: String, @Field("x0") left: Int,
        @Field("x1") right: Int, @Field("y0") top: Int, @Field("y1") bottom: Int
    ): Flowable<HttpResult<PhotoEntity>>

    /**
     * pay History list
     */
    @GET("/v1/payment_subscriptions")
    fun getPaymentHistoryList(): Flowable<HttpResult<PaymentHistoryListEntity>>


    /******************************************* Payment Data ************************************************/
    /**
     *  PaymentPlan
     */
    @GET("/v1/payment/plan")
    fun getPaymentPlanInfo(@Query("isPaymentPage") isPaymentPage: Int = 0, @Query("packageName") packageName: String): Flowable<HttpResult<PaymentPlanEntity>>

    /**
     * verify purchase state
     */
    @FormUrlEncoded
    @POST("/v1/verify_android_payment")
    fun verifyPurchase(
        @Field("packageName") packageName: String,
        @Field("productId") productId: String,
        @Field("purchaseToken") purchaseToken: String,
        @Field("planId") planId: String,
        @Field("promoId") promoId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * Unlike verifyPurchase above, this sends orderId and no planId or promoId. It posts to a
     * separate coin route, with every field required and non-null.
     */
    @FormUrlEncoded
    @POST("/v1/payment/verify_android_coin")
    fun verifyCoinPurchase(
        @Field("packageName") packageName: String,
        @Field("orderId") orderId: String,
        @Field("productId") productId: String,
        @Field("purchaseToken") purchaseToken: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     *  crop photo
     */
    @FormUrlEncoded
    @POST("/v1/crop/user/photo")
    fun cropPhoto(
        @FieldMap params: Map<String, String>
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     *  delete photo
     */
    @FormUrlEncoded
    @POST("/v1/delete_photo")
    fun deletePhoto(
        @Field("attachId") attachId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     *  change photo Order
     */
    @FormUrlEncoded
    @POST("/v1/photos/sort")
    fun changePhotoOrder(
        @Field("type") type: Int,
        @Field("attachIds[]") attachIds: MutableList<String>
    ): Flowable<HttpResult<AlbumEntity>>

    /**
     *  change photo type
     */
    @FormUrlEncoded
    @POST("/v1/change_photo_type")
    fun changePhotoType(
        @Field("attachId") attachId: String,
        @Field("photoType") photoType: Int
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     *  change Username
     */
    @FormUrlEncoded
    @POST("/v1/change_username")
    fun changeUsername(
        @Field("username") username: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * check username
     */
    @GET("v1/check_username")
    fun checkUsername(@Query("username") username: String): Flowable<HttpResult<BooleanEntity>>

    /**
     *update income certificate status
     */
    @FormUrlEncoded
    @POST("/v1/set/income/certificate")
    fun setIncomeCertificate(
        @Field("username") username: String
    ): Flowable<HttpResult<CertificateInfoEntity>>

    /**
     * verify income
     */
    @FormUrlEncoded
    @POST("/v1/profile/verify/income")
    fun verifyIncome(@Field("incomeAttachIdString") incomeAttachIdString: String,
                     @Field("idCardAttachIdString") idCardAttachIdString: String,
                     @Field("firstName") firstName: String,
                     @Field("lastName") lastName: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * christmas event status
     */
    @GET("/v1/event/christmas/status")
    fun getChristmasEvent(): Flowable<HttpResult<ChristmasEventEntity>>

    /**
     * christmas event join
     */
    @FormUrlEncoded
    @POST("/v1/event/christmas/join")
    fun joinChristmasEvent(
        @Field("eventId") username: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     *  Confirm password
     */
    @FormUrlEncoded
    @POST("/v1/confirm_password")
    fun confirmPassword(
        @Field("password") password: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * change pw
     */
    @FormUrlEncoded
    @POST("v1/change_password")
    fun changePassword(
        @Field("oldPW") oldPassword: String,
        @Field("newPW") newPassword: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * get city list
     */
    @GET("v1/city_list")
    fun getCityList(@Query("stateId") stateId: String): Flowable<HttpResult<List<CityEntity>>>

    /**
     * feedback captcha
     */
    @GET("v1/get_captcha")
    fun getCaptcha(): Flowable<HttpResult<FeedbackCaptchaEntity>>

    /**
     * privacy 设置
     */
    @FormUrlEncoded
    @POST("/v1/set_profile_privacy")
    fun setProfilePrivacy(@Field("type") type: String, @Field("status") action: Int): Flowable<HttpResult<BooleanEntity>>

    /**
     * 聊天室在线成员
     */
    @FormUrlEncoded
    @POST("v1/chatroom/online/list")
    fun getChatRoomOnlineMembers(@Field("profIds") profIds: String): Flowable<HttpResult<List<ListUserEntity>>>

    @FormUrlEncoded
    @POST("v1/chatroom/online/list")
    fun getChatRoomOnlineMembersNoNeedProfileIds(@Field("page") page: Int, @Field("offset") offset: Int = 30): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * questionnaire
     */
    @GET("/v1/fun_question/un_answered_list")
    fun getQuestionList(): Flowable<HttpResult<List<QuestionEntity>>>

    /**
     * skip question
     */
    @FormUrlEncoded
    @POST("/v1/fun_question/skip")
    fun skipQuestion(
        @Field("questionId") questionId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * answer question
     */
    @FormUrlEncoded
    @POST("/v1/fun_question/save")
    fun answerQuestion(
        @Field("questionId") questionId: String, @Field("answerId") answerId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * Answered list
     */
    @GET("/v1/fun_question/answered_list")
    fun getAnsweredList(
        @Query("profId") profId: String = ""
    ): Flowable<HttpResult<List<QuestionEntity>>>

    /**
     * update answer
     */
    @FormUrlEncoded
    @POST("/v1/fun_question/update")
    fun updateAnswerQuestion(
        @Field("questionId") questionId: String, @Field("answerId") answerId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * get notification status
     */
    @GET("/v1/get/notification/status")
    fun getNotificationStatus(): Flowable<HttpResult<NotificationConfigEntity>>

    /**
     * set notification status
     */
    @FormUrlEncoded
    @POST("/v1/set/notification/status")
    fun setNotificationStatus(@FieldMap params: Map<String, String>): Flowable<HttpResult<BooleanEntity>>

    /**
     * The data is typed as Any, so no entity mapping applies. Callers must inspect whatever
     * runtime structure the converter produced.
     */
    @GET("v1/get/replace/words")
    fun getReplaceWords(): Flowable<HttpResult<Any>>

    /**
     * 发送测试推送
     */
    @FormUrlEncoded
    @POST("/v1/test/push/message")
    fun sendTestPush(
        @Field("profId") profId: String, @Field("type") type: String,
        @Field("title") title: String, @Field("message") message: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * Coins used flow
     */
    @FormUrlEncoded
    @POST("/v1/coins/deduct/coins")
    fun userCoins(
        @Field("profId") profId: String,
        @Field("type") type: Int = 2, @Field("coins") coins: Int = 1
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 应用开机信息
     */
    @GET("/v1/check/app/status")
    fun getAppStatus(): Flowable<HttpResult<AppStatusEntity>>

    /**
     * 应用成员信息
     */
    @GET("/v1/member/count")
    fun getAppMemberCount(): Flowable<HttpResult<AppMemberEntity>>


    /**
     * 成功故事列表
     */
    @GET("v1/success/story/list")
    fun getSuccessStoryList(
        @Query("page") page: Int, @Query("offset") offset: Int = 2
    ): Flowable<HttpResult<List<StoryEntity>>>

    /**
     * =========================================== First Date Ideas ===============================================
     * 第一次约会的想法数据
     */
    @FormUrlEncoded
    @POST("/v1/perfect/date/update")
    fun updateFirstIdea(@FieldMap params: Map<String, String>): Flowable<HttpResult<FirstDateIdeaResultEntity>>

    /**
     * =========================================== Insta ===============================================
     */
    @FormUrlEncoded
    @POST("https://api.instagram.com/oauth/access_token")
    fun getInsAccessToken(@FieldMap params: Map<String, String>): Flowable<HttpResult<InsUserEntity>>

    /**
     * Builds the Instagram code-for-token exchange as a plain OkHttp call
     */
    fun getInsAccessToken(
        authenticationCode: String,
        client_id: String,
        client_secret: String,
        redirect_uri: String,
        grant_type: String
    ): Call? {
        // This is a concrete interface method, not a Retrofit endpoint. It creates a fresh
        // OkHttpClient on every call, with default settings, so the request shares no
        // interceptors, headers or connection pool with the client behind the annotated methods.
        val client = OkHttpClient()
        // HttpUrl.parse returns null instead of throwing when the string cannot be parsed. Only
        // that case leads to the null return at the end of this method.
        val url = HttpUrl.parse("https://api.instagram.com/oauth/access_token")
        if (url != null) {
            // The builder is rebuilt without any changes, so url1 equals the parsed url.
            val url1 = url.newBuilder().build()
            // FormBody encodes the fields as application/x-www-form-urlencoded in the order added.
            // The caller's authenticationCode is sent under the name code, and the other four use
            // their parameter names unchanged.
            val body = FormBody.Builder()
                .add("client_id", client_id)
                .add("client_secret", client_secret)
                .add("code", authenticationCode)
                .add("grant_type", grant_type)
                .add("redirect_uri", redirect_uri)
                .build()
            // The Call is returned without being run. The caller must execute or enqueue it, and
            // an OkHttp Call can run only once, so a retry needs clone() or a new call to this
            // method.
            return client.newCall(Request.Builder().url(url1).post(body).build())
        }
        // Null is reachable only when URL parsing failed, so callers must handle a null Call
        // before executing it.
        return null
    }

    /**
     * An absolute URL in the annotation overrides the base URL entirely. Since grant_type is
     * defaulted but comes first, callers that keep the default must pass access_token and
     * client_secret by name. The result is a retrofit2.Call that does nothing until executed or
     * enqueued.
     */
    @GET("https://graph.instagram.com/access_token")
    fun getInsLongLivedToken(
        @Query("grant_type") grant_type: String = "ig_exchange_token",
        @Query("access_token") access_token: String,
        @Query("client_secret") client_secret: String
    ): retrofit2.Call<HttpResult<InsLongLivedTokenEntity>>

    /**
     * This is also an absolute URL, so the base URL plays no part. Here limit is a String passed
     * through unchanged, and the reply is parsed directly as InsPhotoInfoEntity rather than
     * wrapped in HttpResult.
     */
    @GET("https://graph.instagram.com/me/media")
    fun getInsPhotos(
        @Query("fields") fields: String,
        @Query("access_token") access_token: String,
        @Query("limit") limit: String
    ): retrofit2.Call<InsPhotoInfoEntity>

    @GET
    fun getInsPhotosNextPage(@Url url: String): retrofit2.Call<InsPhotoInfoEntity>

    /**
     * ============== 好友 ==============
     */
    /**
     * 重新匹配
     */
    @POST("/v1/rematch/user")
    @FormUrlEncoded
    fun rematch(@Field("profId") profId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 获取用户验证信息
     */
    @GET("v1/verify/required")
    fun getWinkCountToday(): Flowable<HttpResult<TodayWinkCount>>

    /**
     * A single profId form field is posted to the photo request route. This pairs with
     * getRequestPublicPhotos and requestPhotoRead further down.
     */
    @FormUrlEncoded
    @POST("/v1/photo/request/add")
    fun inviteUserPostPhoto(@Field("profId") profId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * The Kotlin parameter named type is sent on the wire as status. Because status has no default
     * but follows the defaulted offset, callers that skip offset must name it.
     */
    @GET("/v1/who/custom/private/album")
    fun getRequestMePrivatePhotoList(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("status") type: String
    ): Flowable<HttpResult<List<ManagePhotoUserEntity>>>

    /**
     * All three fields are required non-null strings. likeType is passed through as given, and the
     * result is only a BooleanEntity.
     */
    @FormUrlEncoded
    @POST("/v1/like/user/photo")
    fun likeUserPhoto(
        @Field("profId") profId: String,
        @Field("attachId") attachId: String, @Field("likeType") likeType: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * Sends one userId to the accept route. actionPrivateAlbum below reaches the same route when
     * its type is "accept".
     */
    @FormUrlEncoded
    @POST("/v1/accept/private/album")
    fun accessPrivateAlbum(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * This has the same single-field body as accessPrivateAlbum but targets the reject route.
     * actionPrivateAlbum can reach it with type "reject".
     */
    @FormUrlEncoded
    @POST("/v1/reject/private/album")
    fun rejectPrivateAlbum(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * The type argument fills the {type} path segment, so the default "share" resolves to
     * /v1/share/private/album. Passing "accept" or "reject" hits the same routes as the two
     * methods above. Path values are percent-encoded, so a "/" inside type cannot add an extra
     * segment.
     */
    @FormUrlEncoded
    @POST("/v1/{type}/private/album")
    fun actionPrivateAlbum(@Field("userId") userId: String, @Path("type") type: String = "share"): Flowable<HttpResult<BooleanEntity>>


    /**
     * This pages through photo requests with page and offset (default 30), returning
     * ManagePhotoUserEntity items like getRequestMePrivatePhotoList.
     */
    @GET("/v1/photo/request/list")
    fun getRequestPublicPhotos(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30
    ): Flowable<HttpResult<List<ManagePhotoUserEntity>>>

    /**
     * This marks requests from one profId as read on the photo request route and posts only that
     * profId.
     */
    @FormUrlEncoded
    @POST("/v1/photo/request/read")
    fun requestPhotoRead(@Field("profId") profId: String): Flowable<HttpResult<BooleanEntity>>

    /************************************************************************ 结婚Model *****************************************************************/
    @GET("v1/wedding_company/state/list")
    fun getWeddingCityInfo(): Flowable<HttpResult<WeddingCityEntity>>

    /**
     * page and offset are nullable with defaults 1 and 10, so passing null explicitly drops them
     * from the query. cityId defaults to 0 and, being non-null, is always sent.
     */
    @GET("v1/wedding_company/list")
    fun getUnscaleWeddingInfo(@Query("page") page: Int?=1, @Query("offset") offset: Int?=10, @Query("cityId") cityId: Int = 0): Flowable<HttpResult<List<WeddingEntity>>>

    /************************************************************************ 时间线评论 *****************************************************************/
    /**
     * 快乐瞬间评论 列表
     */
    @GET("/v1/get/timeline/comments")
    fun getTimelineComment(
        @Query("timelineId") timelineId: String, @Query("page") page: Int, @Query("offset") offset: Int = 10
    ): Flowable<HttpResult<List<TimeLineCommentEntity>>>

    /**
     * 添加快乐瞬间评论
     */
    @FormUrlEncoded
    @POST("/v1/add/timeline/comment")
    fun addTimelineComment(
        @Field("timelineId") timelineId: String, @Field("content") content: String, @Field("atCommentId") atCommentId: String
    ): Flowable<HttpResultExt<String>>

    /**
     * 删除快乐瞬间评论
     */
    @GET("/v1/del/timeline/comment")
    fun deleteTimelineComment(
        @Query("commentId") commentId: String
    ): Flowable<HttpResult<BooleanEntity>>

    /************************************************************************ 图片评论 *****************************************************************/
    /**
     * 图片评论 列表
     */
    @GET("/v1/photo/comment/list")
    fun getProfilePhotoComments(
        @Query("profId") profId: Int?,
        @Query("attachId") attachId: String,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30
    ): Flowable<HttpResult<List<ProfilePhotoCommentEntity>>>

    /**
     * 添加图片评论
     */
    @FormUrlEncoded
    @POST("/v1/photo/comment")
    fun addProfilePhotoComment(
        @Field("profId") profileId: Int, @Field("attachId") attachId: String, @Field("content") content: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * 删除图片评论
     */
    @GET("/v1/photo/comment/del")
    fun deleteProfilePhotoComment(
        @Query("commentId") commentId: String
    ): Flowable<HttpResult<BooleanEntity>>


    /**
     * 隐藏用户资料 --- 新
     */
    @FormUrlEncoded
    @POST("/v1/hide/profile/from/search")
    fun newHideProfileFromSearch(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * 取消隐藏用户资料 --- 新
     */
    @FormUrlEncoded
    @POST("/v1/unhide/profile/from/search")
    fun newUnHideProfileFromSearch(@Field("userId") userId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * get search hidden users
     */
    @GET("/v1/new/search/hidden/users")
    fun newGetSearchHiddenUsers(@Query("page") page: Int, @Query("offset") offset: Int = 30): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * This takes the same parameters as newGetSearchHiddenUsers above but uses a different route.
     * The two methods are not interchangeable unless the server treats both routes alike.
     */
    @GET("/v1/search_hidden_users")
    fun getSearchHiddenUsers(@Query("page") page: Int, @Query("offset") offset: Int = 30): Flowable<HttpResult<List<ListUserEntity>>>

    /**
     * 偏好 --- 新
     */
    @GET("v1/get/new/search/condition")
    fun newGetDiscoverFilter(): Flowable<HttpResult<ConditionEntity>>

    /**
     * 获取app version
     */
    @GET("/v1/app/version")
    fun getAppVersion(
    ): Flowable<HttpResult<VersionUpgradeEntity>>

    /**
     * Reply comment
     */
    @FormUrlEncoded
    @POST("/v1/blog/comment/create")
    fun addBlogComment(
        @Field("comment[blogId]") blogId: String,
        @Field("comment[content]") content: String,
        @Field("comment[parentId]") parentCommentId: String
    ): Flowable<HttpResultExt<String>>

    /**
     * The reCAPTCHA key is sent under the field name reCaptchaKey, the same name signIn uses. The
     * reply data is typed as Any, so callers must check its shape themselves.
     */
    @FormUrlEncoded
    @POST("v1/recaptcha/verify")
    fun postRecaptcha(@Field("reCaptchaKey") recaptcha: String): Flowable<HttpResult<Any>>

    /**
     * PopUpStatus
     */
    @FormUrlEncoded
    @POST("/v1/set/show/popup/status")
    fun setShowPopUpStatus(@Field("typeId") typeId: Int, @Field("status") status: Int): Flowable<HttpResult<IntEntity>>

    /**
     * This reads the state that setShowPopUpStatus writes, keyed by the same typeId. Here typeId
     * travels as a query parameter rather than a form field.
     */
    @GET("/v1/get/show/popup/status")
    fun getShowPopupStatus(@Query("typeId") typeId: Int): Flowable<HttpResult<PopupStatusEntity>>

    /**
     * create blog
     */
    @FormUrlEncoded
    @POST("/v1/blog/create")
    fun postBlog(@FieldMap blogCreateMap: Map<String, String>): Flowable<HttpResult<Void>>

    /**
     * blog list
     */
    @GET("/v1/blog/list")
    fun getBlogs(
        @Query("find[userId]") profId: Int?,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("order") order: String = "latest"
    ): Flowable<HttpResult<BlogListResultEntity>>

    /**
     * The map overload applies none of the typed overload's defaults. Filters such as
     * find[userId], paging and order must be written into the map by the caller, and a null map
     * value makes Retrofit throw.
     */
    @GET("/v1/blog/list")
    fun getBlogs(@QueryMap params: Map<String, String>): Flowable<HttpResult<BlogListResultEntity>>

    /**
     * This filters by find[hashtagId] with a String id, unlike getTimeLinesByPostHashTag, which
     * sends an Int under hashtagId. Because the hashtag comes first, the remaining parameters can
     * simply be omitted to use their defaults.
     */
    @GET("/v1/blog/list")
    fun getBlogsByHashTagId(
        @Query("find[hashtagId]") hashtagId: String,
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30,
        @Query("order") order: String = "latest"
    ): Flowable<HttpResult<BlogListResultEntity>>

    /**
     * get blog info
     * @param:
     * blogId
     */
    @GET("/v1/blog/info")
    fun getBlogById(@Query("blogId") blogId: String): Flowable<HttpResult<BlogEntity>>

    /**
     * get blog comment list
     * @param:
     * blogId
     */
    @GET("/v1/blog/comment/tree")
    fun getBlogComment(
        @Query("blogId") timelineId: String, @Query("page") page: Int, @Query("offset") offset: Int = 20
    ): Flowable<HttpResult<List<BlogCommentEntity>>>

    /**
     * get blog comment replies
     * @param:
     * commentId
     */
    @GET("/v1/blog/comment/replies")
    fun getBlogRepliesByComment(
        @Query("commentId") commentId: String, @Query("page") page: Int, @Query("offset") offset: Int = 10
    ): Flowable<HttpResult<List<BlogReplyEntity>>>

    /**
     * get blog hashtags
     */
    @GET("/v1/blog/hashtags")
    fun getBlogTags(
    ): Flowable<HttpResult<List<TagEntity>>>

    /**
     * delete blog comment
     * @param:
     * commentId
     */
    @GET("/v1/blog/comment/delete")
    fun deleteBlogComment(@Query("commentId") commentId: String): Flowable<HttpResult<Void>>

    /**
     * blog follow
     * @param:
     * profId
     */
    @FormUrlEncoded
    @POST("/v1/blog/follow")
    fun blogFollow(
        @Field("profId") profId: String
    ): Flowable<HttpResult<Void>>

    /**
     * This is the counterpart of blogFollow, with the same single profId form field. Its
     * HttpResult<Void> carries no data, only the outcome.
     */
    @FormUrlEncoded
    @POST("/v1/blog/unfollow")
    fun blogUnFollow(
        @Field("profId") profId: String
    ): Flowable<HttpResult<Void>>

    /**
     * yellow blog: update blog
     */
    @FormUrlEncoded
    @POST("/v1/blog/update")
    fun updateBlog(
        @FieldMap blogUpdateMap: Map<String, String>
    ): Flowable<HttpResult<Void>>

    /**
     *  yellow blog: get liked list
     */
    @GET("/v1/blog/vote/list")
    fun getBlogLikes(
        @Query("blogId") timelineId: String
        , @Query("page") page: Int
        , @Query("offset") offset: Int = 20
        , @Query("removeKey") removeKey: Int = 1
    ): Flowable<HttpResult<List<BlogLikerEntity>>>

    /**
     * yellow blog: post blog setting
     */
    @FormUrlEncoded
    @POST("/v1/blog/setting/create")
    fun createBlogSetting(
        @Field("setting[name]") blogName: String, @Field("setting[description]") blogDescription: String
    ): Flowable<HttpResult<BlogEntity>>

    /**
     * yellow blog: Update blog setting
     */
    @FormUrlEncoded
    @POST("/v1/blog/setting/update")
    fun updateBlogSetting(
        @Field("setting[name]") blogName: String,
        @Field("setting[description]") blogDescription: String
    ): Flowable<HttpResult<BlogEntity>>

    /**
     * delete blog
     */
    @FormUrlEncoded
    @POST("/v1/blog/delete")
    fun deleteBlog(@Field("blogId") blogId: String): Flowable<HttpResult<Void>>

    /**
     * yellow blog: 举报
     */
    @FormUrlEncoded
    @POST("/v1/blog/report")
    fun reportBlog(
        @Field("authorId") authorId: String, @Field("reason") reason: String? = null,
        @Field("attachId") attachId: String? = null, @Field("typeId") typeId: String, @Field("blogId") blogId: String
    ): Flowable<HttpResult<Any>>

    /**
     * yellow blog: blog send poll
     */
    @FormUrlEncoded
    @POST("/v1/blog/poll")
    fun blogPoll(@Field("optionId") optionId: String): Flowable<HttpResult<BooleanEntity>>

    /**
     * get is verify Email
     */
    @GET("/v1/email_verification_code")
    fun getEmailVerifyCode(@Query("email") page: String): Flowable<HttpResult<VerifyEmailCodeResult>>

    /**
     * verify email
     */
    @FormUrlEncoded
    @POST("/v1/verify_email")
    fun verifyEmail(
        @Field("email") email: String,
        @Field("key") key: String,
        @Field("code") code: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * change email
     */
    @FormUrlEncoded
    @POST("v1/change_email")
    fun changeEmail(
        @Field("email") newEmail: String,
        @Field("password") password: String,
        @Field("code") code: String? = null,
        @Field("key") key: String? = null
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * check phone
     */
    @FormUrlEncoded
    @POST("v1/check/phone")
    fun checkPhone(
        @Field("countryCode") countryCode: String,
        @Field("phone") phone: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * get phone verify code
     */
    @FormUrlEncoded
    @POST("v1/get/phone/code")
    fun getPhoneVerifyCode(
        @Field("countryCode") countryCode: String,
        @Field("phone") phone: String
    ): Flowable<HttpResult<GetPhoneVerifyCodeEntity>>

    /**
     * verify phone
     */
    @FormUrlEncoded
    @POST("v1/verify/phone/code")
    fun verifyPhoneWithVerifyCode(
        @Field("countryCode") countryCode: String,
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("key") key: String
    ): Flowable<HttpResult<BooleanEntity>>

    /**
     * update location
     */
    @FormUrlEncoded
    @POST("/v1/set/user/location")
    fun updateLocation(
        @Field("latitude") latitude: String? = null,
        @Field("longitude") longitude: String? = null,
        @Field("curCountryId") curCountryId: String? = null,
        @Field("curStateId") curStateId: String? = null,
        @Field("curCityId") curCityId: String? = null,
        @Field("curAddress") curAddress: String? = null
    ): Flowable<HttpResult<Any>>

    /**
     *  advice list
     */
    @GET("/v1/advice/list")
    fun getAdvice(
        @Query("page") page: Int,
        @Query("offset") offset: Int = 30
    ): Flowable<HttpResult<AdviceListEntity>>

    /**
     * open promo
     */
    @FormUrlEncoded
    @POST("/v1/payment/promo/open")
    fun openPromoBySelf(@Field("promoId") promoId: Int): Flowable<HttpResult<BooleanEntity>>


    /**
     * TRTC tls sign
     */
    @GET("v1/tlssign")
    fun getTRTCTlsSign(): Flowable<HttpResult<TlsSignEntity>>

}
