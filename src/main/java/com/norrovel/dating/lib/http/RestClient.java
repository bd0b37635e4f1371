/*
 * Wraps the app's HTTP API in static helpers: each one gathers its arguments into a parameter map,
 * leaving out empty optional values, and returns an unexecuted Retrofit or OkHttp call for the
 * caller to run. Most helpers pass pathWithSession() as the first argument to ApiService.
 * getClient() builds that service lazily, once, from the shared static httpClient and builder,
 * which createHttpService changes as it runs. Where files or a bitmap are given, the same fields
 * are instead sent as multipart text bodies, with file parts built by the createFilePart
 * overloads. A few methods skip Retrofit and build plain OkHttp calls to the Google geocoding and
 * Instagram endpoints, and two synchronized methods connect and disconnect the routed message
 * manager.
 */
package com.norrovel.dating.lib.http;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.DebugInit;
import com.norrovel.dating.lib.bean.ActivityBean;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationListBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.BoostShowResultBean;
import com.norrovel.dating.lib.bean.BrowseBean;
import com.norrovel.dating.lib.bean.CommonArraylistBean;
import com.norrovel.dating.lib.bean.LocationStateBean;
import com.norrovel.dating.lib.bean.MomentTextResultBean;
import com.norrovel.dating.lib.bean.MomentsFilterBean;
import com.norrovel.dating.lib.bean.MostBlogOwnersBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.OutOfWinkTipBean;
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
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.dialog.OutOfWinkDialog;
import com.norrovel.dating.lib.google.fcm.PushUtils;
import com.norrovel.dating.lib.manager.MessageManager;
import com.norrovel.dating.lib.utils.AppUtils;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.FieldTypeUtils;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.utils.Md5Utils;
import com.norrovel.dating.lib.utils.PackageUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.widget.ImageClipData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Holds only static members, so every helper shares the one lazily built ApiService and the static
 * builders below.
 */
public class RestClient {

    private static final String TAG = "lib_RestClient";

    public static final String URL_VERSION = "5.0";
    /**
     * Write limit in seconds; together with the 15-second connect limit and the 30-second read
     * limit, it is applied to httpClient when the class loads.
     */
    private static final int DEFAULT_WRITE_TIMEOUT = 15;
    /**
     * timeout in seconds.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15;
    /**
     * The read limit is twice the connect and write limits, so a server can take up to 30 seconds
     * to stream a response before the call fails.
     */
    private static final int DEFAULT_READ_TIMEOUT = 30;

    /**
     * Shared mutable builder: createHttpService adds interceptors to it and reassigns the field.
     * Because it is public, other code can change it, but a change made after getClient() has
     * built the service does not reach that service, since build() takes a snapshot of the
     * builder's settings.
     */
    public static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);

    /**
     * Volatile so that a thread that sees a non-null value in getClient() without taking the lock
     * also sees a fully built service.
     */
    private static volatile ApiService apiService;

    /**
     * Shared Retrofit builder aimed at HttpConstant.BASE_URL, with CustomConverterFactory turning
     * responses into the bean types. createHttpService sets its client, so the builder keeps the
     * last client attached to it.
     */
    public static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            // Answers reach the callbacks on the main thread (they update views), as Retrofit does
            // on a device, whatever platform Retrofit detects.
            .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
            .addConverterFactory(CustomConverterFactory.create());

    /**
     * Adds headers only to requests for the app's own API. When HttpConstant.APP_CHECK_ID is
     * non-empty and the URL starts with BASE_URL, the request is replaced by the builder from
     * HttpUtils.makeHead(chain). Any other request passes through unchanged.
     */
    private static class DefaultInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            HttpUrl toKen = originalRequest.url();
            // An empty or null APP_CHECK_ID turns header injection off for every request, whatever
            // its host.
            if (TextUtils.isEmpty(HttpConstant.APP_CHECK_ID) || !toKen.toString().startsWith(HttpConstant.BASE_URL)) {
                return chain.proceed(originalRequest);
            } else {
                Request.Builder builder = HttpUtils.makeHead(chain);
                return chain.proceed(builder.build());
            }
        }
    }

    /**
     * 返回 Path With Session ,没有 session 则返回 empty string
     *
     * @return empty string or session id
     */
    public static String pathWithSession() {
        // Needs both a stored user and a non-null usr_id. For example, a user with usr_id "42" and
        // session "abc" gives "abc", and no user gives "". The result is whatever getSession_id()
        // returns, so a user bean without a session id yields null rather than "".
        return App.getUser_2() != null && App.getUser_2().getUsr_id() != null ? App.getUser_2().getSession_id() : "";
    }

    /**
     * Double-checked lazy start: the first call from any thread builds the service under the class
     * lock, and every later call returns that same instance without locking.
     */
    public static ApiService getClient() {
        if (apiService == null) {
            synchronized (RestClient.class) {
                if (apiService == null) {
                    apiService = createHttpService(ApiService.class, builder);
                }
            }
        }
        return apiService;
    }

    /**
     * Each call adds another LoggingInterceptor and passes the builder through
     * DebugInit.addInterceptor, so interceptors pile up on the shared httpClient with each call.
     * getClient() calls this once for ApiService.
     */
    public static <S> S createHttpService(Class<S> serviceClass, Retrofit.Builder builder) {
        LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();
        httpLoggingInterceptor.setLevel(LoggingInterceptor.Level.NONE);
        httpClient.addInterceptor(httpLoggingInterceptor);
        // DebugInit hands back the builder to use. Storing it in the static field keeps whatever
        // it added for any later build.
        httpClient = DebugInit.addInterceptor(httpClient);
        // The freshly built client is attached to the shared builder before the service proxy is
        // created from it.
        Retrofit retrofit = builder
                .client(httpClient.build())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * 关闭IM 连接
     */
    public static synchronized void closeIMConnection() {
        // The manager is looked up by the route name "MessageManagerImp". If nothing is registered
        // under it, the method returns without doing anything. It holds the same class lock as
        // login(String), so a disconnect never overlaps a connect.
        MessageManager imManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        if (null == imManager) {
            return;
        }
        imManager.disconnectServer();
    }

    /**
     * 连接 IM
     */
    public static synchronized void login(String token) {
        // Connects only when a user with a non-empty usr_id is stored. With no user, or no routed
        // manager, it returns without connecting.
        UserBean bean = App.getUser_2();
        if (bean == null || TextUtils.isEmpty(bean.getUsr_id())) {
            return;
        }
        MessageManager imManager = (MessageManager) AppUtils.getRoute("MessageManagerImp");
        if (null == imManager) {
            return;
        }
        imManager.connectServer(token);
    }

    public static Call<UserBean> login(String username, String password) {
        // Empty GPS strings make the next overload leave the gps_lat and gps_lon fields out of the
        // form.
        return RestClient.login(username, password, "", "");
    }

    /**
     * Login action
     *
     * @param username username
     * @param password password
     * @param gps_lat  gps lat
     * @param gps_lon  gps lon
     * @return the login call
     */
    public static Call<UserBean> login(String username, String password, String gps_lat, String gps_lon) {
        // Passes an empty confirm number, access token and expiry. The confirm number is then left
        // out of the form, but the token and expiry still go to ApiService.login as empty strings.
        return RestClient.login(username, password, gps_lat, gps_lon, "", "", "");
    }

    /**
     * @param username       username
     * @param password       password
     * @param gps_lat        gps lat
     * @param gps_lon        gps lon
     * @param confirmNumber  user confirmed number
     * @param accessToken    access token
     * @param tokenExpiresAt token expiry
     */
    public static Call<UserBean> login(String username, String password, String gps_lat, String gps_lon,
                                       String confirmNumber, String accessToken, String tokenExpiresAt) {
        // Username and password are always put in, even when null or empty. Every other optional
        // value below is added only when non-empty.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        if (!TextUtils.isEmpty(gps_lat)) {
            paramsMap.put("gps_lat", gps_lat);
        }
        if (!TextUtils.isEmpty(gps_lon)) {
            paramsMap.put("gps_lon", gps_lon);
        }
        // The device model string is sent only when Utils returns a non-empty value.
        String deviceStr = Utils.getSystemModel();
        if (!TextUtils.isEmpty(deviceStr)) {
            paramsMap.put("device_string", deviceStr);
        }
        // show suspended user
        paramsMap.put("skip_suspended", ViewUtils.getBoolean(R.bool.app_support_suspended_user_login) ? "1" : "0");
        // The app type is the string "2" here and in logOut, enableAccount, disableAccount and
        // updateDeviceId, while loginFB puts the Integer 2 instead.
        paramsMap.put("app_type", "2");
        // This is the cached token at call time, not a fresh one. When nothing is cached yet the
        // value is empty, and device_id is left out of this login.
        String device_id = getFirebaseToken();
        if (!TextUtils.isEmpty(device_id)) {
            Logger.d("Firebase token " + device_id);
            paramsMap.put("device_id", device_id);
        }
        // The bundle id is read from resources and the version name from the installed package, so
        // each build of the app reports its own values.
        paramsMap.put("app_bundleid", ViewUtils.getString(R.string.app_bundleid));
        paramsMap.put("app_version", PackageUtils.getVersionName(App.getInstance()));
        if (!TextUtils.isEmpty(confirmNumber)) {
            paramsMap.put("confirm_number", confirmNumber);
        }
        // This overload always sends "0" for this flag; there is no parameter to change it.
        paramsMap.put("app_authorize_suspicious_login", "0");
        // The access token and expiry go to ApiService.login as separate arguments rather than
        // inside the form map.
        return getClient().login(accessToken, tokenExpiresAt, paramsMap);
    }

    /**
     * Login FB action
     *
     * @param fb_id    fb id
     * @param fb_token fb token
     * @return the login call
     */
    public static Call<UserBean> loginFB(String fb_id, String fb_token) {
        return RestClient.loginFB(fb_id, fb_token, "", "");
    }

    /**
     * Login FB action
     */
    public static Call<UserBean> loginFB(String fb_id, String fb_token, String gps_lat, String gps_lon) {
        // Unlike the password login, this form has no device_string, skip_suspended,
        // confirm_number or app_authorize_suspicious_login fields, and it goes to the map-only
        // ApiService.login overload.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("facebook_id", fb_id);
        paramsMap.put("facebook_token", fb_token);
        if (!TextUtils.isEmpty(gps_lat)) {
            paramsMap.put("gps_lat", gps_lat);
        }
        if (!TextUtils.isEmpty(gps_lon)) {
            paramsMap.put("gps_lon", gps_lon);
        }
        paramsMap.put("app_type", 2);
        String device_id = getFirebaseToken();
        if (!TextUtils.isEmpty(device_id)) {
            // Calls getFirebaseToken a second time. Each call reads the cache again and starts
            // another asynchronous fetch of the Firebase instance id.
            paramsMap.put("device_id", getFirebaseToken());
        }
        paramsMap.put("app_bundleid",
                App.getInstance().getString(R.string.app_bundleid));
        paramsMap.put("app_version", PackageUtils.getVersionName(App.getInstance()));
        return getClient().login(paramsMap);
    }


    public static Call<BaseBean> recordFailedPayment(String type, float amount, String comment,
                                                     String quantity, String months) {
        // The currency is fixed at "USD". The float amount is compared exactly with 0, so 0.0f is
        // left out while 0.01f is sent.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("currency", "USD");
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        if (!TextUtils.isEmpty(comment)) {
            paramsMap.put("comment", comment);
        }
        if (amount != 0) {
            paramsMap.put("amount", amount);
        }
        if (!TextUtils.isEmpty(months)) {
            paramsMap.put("months", months);
        }
        if (!TextUtils.isEmpty(quantity)) {
            paramsMap.put("quantity", quantity);
        }
        return getClient().recordFailedPayment(pathWithSession(), paramsMap);
    }

    /**
     * Change user profile privacy
     *
     * @param privacyType the privacy type
     * @param value       the privacy value
     * @return the request call
     */
    public static Call<BaseBean> changeProfilePrivacy(String privacyType, String value) {
        Map<String, Object> paramsMap = new HashMap<>();
        // When the OnlyFavoriteCanSee type is set to "0", two more flags are reset to "0" in the
        // same request. privacyType must be non-null, because equals is called on it.
        if (privacyType.equals(FieldTypeUtils.ProfilePrivacyType.OnlyFavoriteCanSee.toString())
                && "0".equals(value)) {
            paramsMap.put("only_favorite_cansee_photo", "0");
            paramsMap.put("hidden_from_all", "0");
        }
        // Put last, so if privacyType equals one of the two keys above, this value replaces that
        // entry; in that branch the value is also "0".
        paramsMap.put(privacyType, value);
        return getClient().changeProfilePrivacy(pathWithSession(), paramsMap);
    }

    /**
     * Update profile
     *
     * @param paramsMap param
     * @return the request call
     */
    public static Call<UserProfileBean> updateProfile(Map<String, Object> paramsMap) {
        // Copies into a new map, so the caller's map is left unchanged, and renames the key
        // "income" to "type". For example, {income: 3, age: 30} is sent as {type: 3, age: 30}. If
        // the caller's map holds both "income" and "type", whichever entry HashMap visits last
        // wins.
        Map<String, Object> thinMap = new HashMap<>();
        // transfer api name
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            if ("income".equals(key)) {
                key = "type";
            }
            thinMap.put(key, entry.getValue());
        }
        return getClient().updateProfile(pathWithSession(), thinMap);
    }

    /**
     * A single-field form that still goes through the rename, so updateProfile("income", "5")
     * sends type=5.
     */
    public static Call<UserProfileBean> updateProfile(String key, String value) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(key, value);
        return updateProfile(paramsMap);
    }

    public static Call<BaseBean> logOut() {
        Map<String, Object> paramsMap = new HashMap<>();
        // App.getUser_2() must be non-null here, because usr_id is read from it directly.
        paramsMap.put("usr_id", App.getUser_2().getUsr_id());
        paramsMap.put("app_type", "2");
        String deviceId = getFirebaseToken();
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("device_id", deviceId);
        }
        return getClient().logOut(pathWithSession(), paramsMap);
    }

    // 返回 Firebase Token
    public static String getFirebaseToken() {
        // Returns the token cached by CacheUtils at the moment of the call and does not wait for
        // Firebase. The fetched token only arrives later in the listener, so a new or rotated
        // token shows up in the result from the next call onward.
        String oldToken = CacheUtils.getInstance().getFireBaseToken();
        android.util.Log.d(TAG, "Get old Firebase Instance ID token:" + oldToken);
        // The listener runs after this method has returned. Its only effects are on the cache, on
        // push registration and on the log.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure only a warning is logged, and the cached token stays as it
                        // was.
                        if (!task.isSuccessful()) {
                            android.util.Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        InstanceIdResult rs = task.getResult();
                        if (rs != null) {
                            String token = rs.getToken();
                            // A token is stored and passed to PushUtils.register only when it
                            // differs from the cached one, so repeated calls with an unchanged
                            // token register nothing. TextUtils.equals also handles a null cached
                            // value.
                            if (!TextUtils.equals(CacheUtils.getInstance().getFireBaseToken(), token)) {
                                CacheUtils.getInstance().putFireBaseToken(token);
                                PushUtils.register(token);
                            }

                            android.util.Log.d(TAG, "Get new Firebase Instance ID token:" + token);
                        }
                    }
                });
        return oldToken;
    }

    // 忘记密码
    public static Call<BaseBean> forgotPassword(String email) {
        // No session value is passed here, so the request does not depend on a logged-in user.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        return getClient().forgotPassword(paramsMap);
    }

    // 激活账号
    public static Call<UserBean> enableAccount(String username, String password) {
        // Sends the credentials with app_type and version but no session, like the other calls
        // made before login.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("app_type", "2");
        paramsMap.put("app_version", PackageUtils.getVersionName(App.getInstance()));
        return getClient().enableAccount(paramsMap);
    }

    // 搜索用户列表
    public static Call<BrowseBean> getUserNameSearchList(Integer hst_id, String username, int page_num, int offset) {
        // Delegates with exclude_self set to false, so the exclude_self field is not sent.
        return getUserNameSearchList(hst_id, username, false, page_num, offset);
    }

    public static Call<BrowseBean> getUserNameSearchList(Integer hst_id, String username, boolean exclude_self, int page_num, int offset) {
        Map<String, Object> paramsMap = new HashMap<>();
        // hst_id must be non-null, because comparing it with 0 unboxes it. Positive values are
        // sent as text and anything else as an empty string: 7 gives "7", and 0 or -1 give "".
        paramsMap.put("hst_id", hst_id > 0 ? hst_id + "" : "");
        paramsMap.put("username", username);
        paramsMap.put("page_num", page_num);
        paramsMap.put("offset", offset);
        // exclude_self is sent as 1 only when requested; when false, the key is absent rather than
        // 0.
        if (exclude_self) {
            paramsMap.put("exclude_self", 1);
        }
        return getClient().getUserNameSearchList(pathWithSession(), paramsMap);
    }

    /**
     * The secondary custom type
     */
    public static String DEFAULT_CUSTOM_TYPE = "9,21,22,23,24,25,32,33,31";
    /**
     * The shorter type list that getNotifications uses when the left menu has no blog item;
     * getNewMessages always sends the full list. Neither field is final, so assigning them
     * elsewhere changes what both methods send.
     */
    public static String DEFAULT_CUSTOM_TYPE_NO_BLOG = "21,22,32,31";

    public static Call<NoticeBean> getNewMessages() {
        Map<String, Object> paramsMap = new HashMap<>(16);
        paramsMap.put("custom_type", RestClient.DEFAULT_CUSTOM_TYPE);
        return getClient().getNewMessages(pathWithSession(), paramsMap);
    }

    public static Call<TokenBean> getSig() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The map stays empty; only the session path identifies the request.
        return getClient().getSig(pathWithSession(), paramsMap);
    }

    /**
     * 删除访客
     */
    public static Call<BaseBean> removeVisitor(String prof_id) {
        // prof_id is passed to ApiService as its own argument rather than in a map, as in the
        // three removal calls below.
        return getClient().removeVisitor(pathWithSession(), prof_id);
    }

    /**
     * 删除收藏
     */
    public static Call<BaseBean> removeFavor(String prof_id) {
        return getClient().removeFavor(pathWithSession(), prof_id);
    }

    /**
     * 删除眨眼
     */
    public static Call<BaseBean> removeWinkedMe(String prof_id) {
        return getClient().removeWinkedMe(pathWithSession(), prof_id);
    }

    /**
     * 删除有兴趣用户
     */
    public static Call<BaseBean> removeInterestedInMe(String prof_id) {
        return getClient().removeInterestedInMe(pathWithSession(), prof_id);
    }

    public static Call<UserProfileBean> getUserProfile(String prof_id) {
        // The overloads fill in defaults: no album types, not from nearby, no preview, and
        // update_viewed 1. Only the (String, int) overload chooses a different update_viewed.
        return getUserProfile(prof_id, null);
    }

    public static Call<UserProfileBean> getUserProfile(String prof_id, int update_viewed) {
        return getUserProfile(prof_id, null, false, false, update_viewed);
    }

    public static Call<UserProfileBean> getUserProfile(String prof_id, String[] album_type) {
        return getUserProfile(prof_id, album_type, false, false);
    }

    public static Call<UserProfileBean> getUserProfile(String prof_id, String[] album_type, boolean fromNearBy, boolean preview) {
        return getUserProfile(prof_id, album_type, fromNearBy, preview, 1);
    }

    public static Call<UserProfileBean> getUserProfile(String prof_id, String[] album_type, boolean fromNearBy, boolean preview, int update_viewed) {
        Map<String, Object> paramsMap = new HashMap<>();
        // from_nearby is sent only when true; when false the key is absent rather than "0".
        if (fromNearBy) {
            paramsMap.put("from_nearby", "1");
        }
        paramsMap.put("prof_id", prof_id);
        if (album_type != null && album_type.length > 0) {
            // Album types are sent as one JSON array string through fastjson. For example, {"1",
            // "11"} is sent as ["1","11"]. A null or empty array leaves the key out.
            paramsMap.put("album_type", JSON.toJSONString(Arrays.asList(album_type)));
        }
        // Preview is sent only when the requested profile is the current user's own. This needs
        // App.getUser_2() to be non-null once preview is true and prof_id is non-empty, because
        // the checks before it short-circuit.
        if (preview && !TextUtils.isEmpty(prof_id)
                && prof_id.equals(App.getUser_2().getUsr_id())) {
            paramsMap.put("preview", "1");
        }
        // Sent as text, for example 0 becomes "0".
        paramsMap.put("update_viewed", update_viewed + "");
        return getClient().getUserProfile(pathWithSession(), paramsMap);
    }

    public static Call<UserProfileBean> getUserProfileByName(String username) {
        // Uses the same profile endpoint as getUserProfile, keyed by username instead of prof_id,
        // and sends no update_viewed field.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        return getClient().getUserProfile(pathWithSession(), paramsMap);
    }

    // 根据 id 获取多人资料
    public static Call<UsersProfileItemBean> getUsersProfileByIds(String prof_ids) {
        Map<String, Object> paramsMap = new HashMap<>();
        // prof_ids is passed through as a single string; this method does not split or check it.
        paramsMap.put("prof_ids", prof_ids);
        paramsMap.put("need_original_username", "1");
        return getClient().usersProfile(pathWithSession(), paramsMap);
    }

    public static Call<UsersProfileItemBean> getUsersProfileByUserName(String usernames) {
        // -1 means no limit, so the limit key is left out.
        return getUsersProfileByUserName(usernames, -1);
    }

    public static Call<UsersProfileItemBean> getUsersProfileByUserName(String username, int limit) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("users", username);
        paramsMap.put("unify_format", 1);
        // Only -1 is treated as "no limit", so 0 or any other negative number is still sent.
        if (-1 != limit) {
            paramsMap.put("limit", limit);
        }
        return getClient().usersProfile(pathWithSession(), paramsMap);
    }

    public static Call<VersionListBean> getAppInfo(int versionCode) {
        // Sends only the version code, with no session.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("version_code", versionCode);
        return getClient().getAppInfo(paramsMap);
    }

    public static Call<LocationStateBean> checkZipCode(String r_country, String r_zip) {
        // Country and zip are sent without a session, so the check works before login.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("r_country", r_country);
        paramsMap.put("r_zip", r_zip);
        return getClient().checkZipCode(paramsMap);
    }

    public static Call<ResultBean> canUploadPhoto(int albumType) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Only album type 11 counts as private here; every other value, including 9, sends
        // isPrivate 0.
        if (albumType == 11) {
            paramsMap.put("isPrivate", 1);
        } else {
            paramsMap.put("isPrivate", 0);
        }
        return getClient().canUploadPhoto(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> sendPhotoRequest(String profId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", profId);
        return getClient().sendPhotoRequest(pathWithSession(), paramsMap);
    }

    public static Call<CommonArraylistBean> getPhotoRequest(int from, int offset) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("from", from);
        paramsMap.put("offset", offset);
        // A non-zero starting position marks the request as a later page; the first page, from 0,
        // sends no load_more.
        if (from != 0) {
            paramsMap.put("load_more", "1");
        }
        return getClient().getPhotoRequest(pathWithSession(), paramsMap);
    }

    public static Call<QuestionBean> question() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        return getClient().question(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> disableAccount(String password, String device_id, String usr_id, String comments,
                                                boolean delete_account, String delete_account_option, String delete_account_key) {
        // The password goes under original_password. device_id and comments are added only when
        // non-empty.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("original_password", password);
        if (!TextUtils.isEmpty(device_id)) {
            paramsMap.put("device_id", device_id);
        }
        paramsMap.put("usr_id", usr_id);
        paramsMap.put("app_type", "2");
        if (!TextUtils.isEmpty(comments)) {
            paramsMap.put("comments", comments);
        }
        if (delete_account) {
            paramsMap.put("delete_account", 1);
            // The reason is built as a one-pair JSON object by joining strings. For example, key
            // "reason" with option "other" gives {"reason":"other"}.
            paramsMap.put("text", "{\"" + delete_account_key + "\":\"" + delete_account_option + "\"}");
        }
        return getClient().disableAccount(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> updateDeviceId(String device_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_bundleid", ViewUtils.getString(R.string.app_bundleid));
        paramsMap.put("device_id", device_id);
        // Re-registers a device id for this bundle and app type under the current session.
        paramsMap.put("app_type", "2");
        return getClient().updateDeviceId(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> changeAnonymousBrowse(String anonymous) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("anonymous", anonymous);
        return getClient().changeAnonymousBrowse(pathWithSession(), paramsMap);
    }

    public static Call<WinkBean> sendWink(Object context, String xmppId, String prof_id,
                                          String winkType) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("xmppid", xmppId);
        paramsMap.put("prof_id", prof_id);
        // An empty or null winkType falls back to "12".
        paramsMap.put("winktype", TextUtils.isEmpty(winkType) ? "12" : winkType);
        // The call is created before the limit check, so when the limit applies the caller gets it
        // back already cancelled, and a cancelled Retrofit call fails when run.
        Call<WinkBean> call = getClient().sendWink(pathWithSession(), paramsMap);
        // Only non-golden users are limited. App.getUser_2() must be non-null here.
        if (!App.getUser_2().isGolden()) {
            // check total number of wink recently
            OutOfWinkTipBean bean = CacheUtils.getInstance().getOutOfWinkBean();
            String currentDay = TimeUtils.getCurrentDay();
            // The limit applies only when the cached record is for today and its count is above
            // 10. For example, a count of 11 today shows the dialog and cancels the call, while 10
            // lets the wink through. This method only reads the count and never increases it.
            if (bean != null && currentDay.equals(bean.getCurrentDay())
                    && bean.getNumberOfCurrentDay() > 10) {
                // With no current activity, no dialog is shown and the call is not cancelled, so
                // the wink is still sent.
                if (App.getInstance().currentActivity() != null) {
                    OutOfWinkDialog dialog = new OutOfWinkDialog(App.getInstance().currentActivity(), context);
                    dialog.show();
                    call.cancel();
                }
            }
        }
        return call;
    }

    public static Call<BaseBean> block(String action, String prof_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", action);
        paramsMap.put("prof_id", prof_id);
        return getClient().block(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> requestPrivateAlbum(String prof_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", prof_id);
        return getClient().requestPrivateAlbum(pathWithSession(), paramsMap);
    }

    public static Call<FaveResultBean> addFavor(String prof_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", prof_id);
        return getClient().addFavor(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> report(String prof_id, String reportType, String more,
                                        String blog_topic_id, List<File> files) {
        // With no files, a plain form is sent. With one or more files, each field becomes a
        // multipart/form-data text body, and the files become parts named screen_shot0,
        // screen_shot1 and so on. Both paths send block_directly "1".
        if (files == null || files.size() <= 0) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", prof_id);
            paramsMap.put("type", reportType);
            // blog_topic_id is sent under the key report_type in this method. Only null leaves it
            // out, so an empty string is still sent.
            if (blog_topic_id != null) {
                paramsMap.put("report_type", blog_topic_id);
            }
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", more);
            }
            paramsMap.put("block_directly", "1");
            return getClient().report(pathWithSession(), paramsMap);
        } else {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", RequestBody.create(MediaType.parse("multipart/form-data"), prof_id));
            // Joining with "" turns a null reportType into the text "null" on this path, while the
            // plain-form path puts the null itself.
            paramsMap.put("type", RequestBody.create(MediaType.parse("multipart/form-data"), "" + reportType));
            if (blog_topic_id != null) {
                paramsMap.put("report_type", RequestBody.create(MediaType.parse("multipart/form-data"), blog_topic_id));
            }
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", RequestBody.create(MediaType.parse("multipart/form-data"), more));
            }
            List<MultipartBody.Part> part_files = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                // Parts are named by their index in the list, so the order of files sets their
                // names.
                MultipartBody.Part multipartBody = createFilePart("screen_shot" + i, files.get(i));
                part_files.add(multipartBody);
            }

            paramsMap.put("block_directly", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
            return getClient().report(pathWithSession(), paramsMap, part_files);
        }
    }

    public static Call<String> report_moment(String prof_id, String blog_type, String blog_moment_id, String more, List<File> files) {
        // The moment variant always sets report_type to "moments" and sends the moment id. Its
        // response is read as a plain String rather than a bean.
        if (files == null || files.size() <= 0) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", prof_id);
            paramsMap.put("type", blog_type);
            paramsMap.put("moment_id", blog_moment_id);
            paramsMap.put("report_type", "moments");
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", more);
            }
            paramsMap.put("block_directly", "1");
            return getClient().reportMoments(pathWithSession(), paramsMap);
        } else {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", RequestBody.create(MediaType.parse("multipart/form-data"), prof_id));
            paramsMap.put("type", RequestBody.create(MediaType.parse("multipart/form-data"), "" + blog_type));
            paramsMap.put("moment_id", RequestBody.create(MediaType.parse("multipart/form-data"), blog_moment_id));
            paramsMap.put("report_type", RequestBody.create(MediaType.parse("multipart/form-data"), "moments"));
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", RequestBody.create(MediaType.parse("multipart/form-data"), more));
            }
            List<MultipartBody.Part> part_files = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                MultipartBody.Part multipartBody = createFilePart("screen_shot" + i, files.get(i));
                part_files.add(multipartBody);
            }

            paramsMap.put("block_directly", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
            return getClient().reportMoments(pathWithSession(), paramsMap, part_files);
        }
    }

    public static Call<String> report_blog(String prof_id, String blog_type, String blog_topic_id, String more, List<File> files) {
        // The blog variant sends blog_topic_id under its own key and report_type "blog". Like
        // report_moment, its response is a String.
        if (files == null || files.size() <= 0) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", prof_id);
            paramsMap.put("type", blog_type);
            paramsMap.put("blog_topic_id", blog_topic_id);
            paramsMap.put("report_type", "blog");
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", more);
            }
            paramsMap.put("block_directly", "1");
            return getClient().reportBlog(pathWithSession(), paramsMap);
        } else {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", RequestBody.create(MediaType.parse("multipart/form-data"), prof_id));
            paramsMap.put("type", RequestBody.create(MediaType.parse("multipart/form-data"), "" + blog_type));
            paramsMap.put("blog_topic_id", RequestBody.create(MediaType.parse("multipart/form-data"), blog_topic_id));
            paramsMap.put("report_type", RequestBody.create(MediaType.parse("multipart/form-data"), "blog"));
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", RequestBody.create(MediaType.parse("multipart/form-data"), more));
            }
            List<MultipartBody.Part> part_files = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                MultipartBody.Part multipartBody = createFilePart("screen_shot" + i, files.get(i));
                part_files.add(multipartBody);
            }

            paramsMap.put("block_directly", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
            return getClient().reportBlog(pathWithSession(), paramsMap, part_files);
        }
    }

    /**
     * 举报信息图片
     */
    public static Call<BaseBean> report_message_photo(String prof_id, String photo_url,
                                                      String reason, String more, List<File> files) {
        // Unlike the other report methods, this one sends no block_directly field on either path.
        if (files == null || files.size() <= 0) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", prof_id);
            paramsMap.put("photo_url", photo_url);
            paramsMap.put("reason", reason);
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", more);
            }
            return getClient().report_message_photo(pathWithSession(), paramsMap);
        } else {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            paramsMap.put("prof_id", RequestBody.create(MediaType.parse("multipart/form-data"), prof_id));
            paramsMap.put("photo_url", RequestBody.create(MediaType.parse("multipart/form-data"), photo_url));
            paramsMap.put("reason", RequestBody.create(MediaType.parse("multipart/form-data"), reason));
            if (!TextUtils.isEmpty(more)) {
                paramsMap.put("more_detail", RequestBody.create(MediaType.parse("multipart/form-data"), more));
            }
            List<MultipartBody.Part> part_files = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                MultipartBody.Part multipartBody = createFilePart("screen_shot" + i, files.get(i));
                part_files.add(multipartBody);
            }

            return getClient().report_message_photo(pathWithSession(), paramsMap, part_files);
        }
    }

    public static Call<PpSaBean> checkServiceAndPrivacy() {
        // Delegates with update false, so no update key is sent.
        return checkServiceAndPrivacy(false);
    }

    public static Call<PpSaBean> checkServiceAndPrivacy(Boolean update) {
        Map<String, Object> paramsMap = new HashMap<>();
        // update is a Boolean object and is unboxed here, so it must be non-null.
        if (update) {
            paramsMap.put("update", "1");
        }
        return getClient().checkServiceAndPrivacy(pathWithSession(), paramsMap);
    }

    public static Call<ActivityBlogNotificationListBean> getNotifications() {
        Map<String, Object> paramsMap = new HashMap<>();
        // A resource flag picks which list of notification types is requested, so the list can
        // differ between builds of the app.
        if (ViewUtils.getBoolean(R.bool.left_menu_has_blog_item)) {
            paramsMap.put("custom_type", DEFAULT_CUSTOM_TYPE);
        } else {
            paramsMap.put("custom_type", DEFAULT_CUSTOM_TYPE_NO_BLOG);
        }
        return getClient().getNotifications(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> postActivityLike(String activity_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("activity_id", activity_id);
        return getClient().postActivityLike(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> removeNotification(String notification) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The id is passed through as given, under notification_id.
        paramsMap.put("notification_id", notification);
        return getClient().removeNotification(pathWithSession(), paramsMap);
    }

    /**
     * 根据经纬度获取地址
     *
     * @return okhttp3 call object
     */
    public static okhttp3.Call updateNewLocation(double latitude, double longitude) {
        // Uses a new OkHttpClient rather than the shared one, so none of the shared timeouts or
        // interceptors apply. Coordinates use Java's default double-to-text form: 40.5 and -73.25
        // give latlng=40.5,-73.25. The caller runs the call and parses the geocoding JSON.
        OkHttpClient okHttpClient = new OkHttpClient();
        HttpUrl url = HttpUrl.parse("https://maps.google.com/maps/api/geocode/json").newBuilder()
                .addQueryParameter("latlng", latitude + "," + longitude)
                .addQueryParameter("sensor", "true")
                .addQueryParameter("language", "en")
                .build();
        Request request = new Request.Builder().url(url).get().build();
        return okHttpClient.newCall(request);
    }

    public static Call<UserInfoXMPPBean> getIMUserInfo(String prof_id) {
        // Looks up chat user info by profile id; getIMUserInfoByName below uses the same endpoint
        // keyed by username.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", prof_id);
        return getClient().getIMUserInfo(pathWithSession(), paramsMap);
    }

    public static Call<UserInfoXMPPBean> getIMUserInfoByName(String username) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        return getClient().getIMUserInfo(pathWithSession(), paramsMap);
    }

    public static Call<QuestionResBean> getQuestion(String skip, String question_id) {
        // Both values are optional and left out when empty; with neither, only the session
        // identifies the request.
        HashMap<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(skip)) {
            paramsMap.put("skip", skip);
        }
        if (!TextUtils.isEmpty(question_id)) {
            paramsMap.put("question_id", question_id);
        }
        return getClient().getQuestion(pathWithSession(), paramsMap);
    }


    public static Call<MostBlogOwnersBean> getMostBlogOwners() {
        // Sends an empty map; the session path alone selects the data.
        HashMap<String, String> paramsMap = new HashMap<>();
        return getClient().getMostBlogOwners(pathWithSession(), paramsMap);
    }


    public static Call<BaseBean> blogFollowing(String flow, String match_id) {
        // flow and match_id are always sent, even when null.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("flow", flow);
        paramsMap.put("match_id", match_id);
        return getClient().blogFollowing(pathWithSession(), paramsMap);
    }


    public static Call<BaseBean> cancelBlogFollowing(String flow, String match_id) {
        // Uses the same endpoint as blogFollowing; the extra unfollow "1" is what turns it into a
        // cancel.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("flow", flow);
        paramsMap.put("match_id", match_id);
        paramsMap.put("unfollow", "1");
        return getClient().blogFollowing(pathWithSession(), paramsMap);
    }


    public static Call<RedeemedPromoCodeBean> redeemedPromoCode(String promo_code) {
        Map<String, Object> paramsMap = new HashMap<>(16);
        // The promo code goes under the key code, while verifyPromoCode sends it as promo_code.
        paramsMap.put("code", promo_code);
        return getClient().redeemedPromoCode(pathWithSession(), paramsMap);
    }


    public static Call<BaseBean> blogSetting(String blog_name, String blog_description) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Both fields are always sent, so an empty description is sent as empty rather than left
        // out.
        paramsMap.put("blog_name", blog_name);
        paramsMap.put("blog_description", blog_description);
        return getClient().blogSetting(pathWithSession(), paramsMap);
    }


    public static Call<VisitorBean> getVisitorList(int filter_type, int offset, int sort_type) {
        Map<String, Object> paramsMap = new HashMap<>();
        // filter_type is sent as from, and a non-zero value also adds load_more, the same paging
        // pattern as getPhotoRequest. An offset of 0 is left out.
        paramsMap.put("from", filter_type);
        if (filter_type != 0) {
            paramsMap.put("load_more", "1");
        }
        if (offset != 0) {
            paramsMap.put("offset", offset);
        }
        paramsMap.put("sort_by", sort_type);
        return getClient().getVisitorList(pathWithSession(), paramsMap);
    }


    public static Call<VisitorBean> getVisitorList(int filter_type) {
        // Uses a fixed offset of 25 and sort type 0.
        return getVisitorList(filter_type, 25, 0);
    }


    public static Call<BoostShowResultBean> getBoostVisitorList(String action, String rank, String comment) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", action);
        // rank and comment are optional; action is always sent.
        if (!TextUtils.isEmpty(rank)) {
            paramsMap.put("rank", rank);
        }
        if (!TextUtils.isEmpty(comment)) {
            paramsMap.put("comment", comment);
        }
        return getClient().getBoostVisitorList(pathWithSession(), paramsMap);
    }


    public static Call<BaseBean> confirmTaskPopupWindow(int popupWindowId) {
        Map<String, String> paramsMap = new HashMap<>();
        // The id is sent as text, for example 3 becomes "3".
        paramsMap.put("type_id", popupWindowId + "");
        return getClient().confirmTaskPopupWindow(pathWithSession(), paramsMap);
    }


    /**
     * 发放无忧退换弹窗
     */
    public static Call<BaseBean> startCountDown() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Only a fixed action string is sent with the session.
        paramsMap.put("action", "start_discount_period");
        return getClient().startCountDown(pathWithSession(), paramsMap);
    }

    /**
     * 更新消息未读状态
     */
    public static Call<BaseBean> updateOfflineMessageStatus() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Shares the updateSomeThing endpoint with updateCurrentLocation; the action value tells
        // the two apart.
        paramsMap.put("action", "update_messagae_status");
        return getClient().updateSomeThing(pathWithSession(), paramsMap);
    }


    /**
     * 更新当前位置
     */
    public static Call<BaseBean> updateCurrentLocation(String current_location, String prof_id,
                                                       String latitude, String longitude) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The action selects the location update on the shared endpoint. prof_id and
        // current_location are always sent, while the GPS fields are sent only when non-empty.
        paramsMap.put("action", "update_current_location");
        paramsMap.put("prof_id", prof_id);
        paramsMap.put("current_location", current_location);
        if (!TextUtils.isEmpty(latitude)) {
            paramsMap.put("gps_latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            paramsMap.put("gps_longitude", longitude);
        }
        return getClient().updateSomeThing(pathWithSession(), paramsMap);
    }


    public static Call<BaseBean> startBoost() {
        Map<String, Object> paramsMap = new HashMap<>();
        // A fixed action "start" is the only field.
        paramsMap.put("action", "start");
        return getClient().startBoosts(pathWithSession(), paramsMap);
    }


    public static Call<MatchBean> meetAction(String like, String pass) {
        Map<String, Object> paramsMap = new HashMap<>();
        // A like id goes to match_id and a pass id to pass_id. Either, both or neither may be
        // sent, and with neither the map is empty.
        if (!TextUtils.isEmpty(like)) {
            paramsMap.put("match_id", like);
        }
        if (!TextUtils.isEmpty(pass)) {
            paramsMap.put("pass_id", pass);
        }
        return getClient().meetAction(pathWithSession(), paramsMap);
    }


    public static Call<VerifyPromoCodeResultBean> verifyPromoCode(String promo_code) {
        Map<String, Object> paramsMap = new HashMap<>();
        // A fixed action save_code goes along with the code.
        paramsMap.put("action", "save_code");
        paramsMap.put("promo_code", promo_code);
        return getClient().verifyPromoCode(pathWithSession(), paramsMap);
    }


    /**
     * 同步 ins 照片
     */
    public static Call<InsUploadResultBean> synInstagramPictures(InsUploadBean insArray) {
        // The bean itself is passed as the request argument, with no map built here.
        return getClient().synInstagramPictures(pathWithSession(), insArray);
    }

    public static Call<MomentTextResultBean> uploadMomentText(String unify_id, String descrip) {
        // The description is sent under both about and descrip, with crop offsets fixed at "0".
        // app_generated_id is always put in, even when unify_id is empty.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("about", descrip);
        paramsMap.put("descrip", descrip);
        paramsMap.put("x1", "0");
        paramsMap.put("y1", "0");
        paramsMap.put("app_generated_id", unify_id);
        return getClient().uploadMomentText(pathWithSession(), paramsMap);
    }

    public static Call<PicturesBean> uploadPhoto(String unifyID, int albumType, String descrip,
                                                 ImageClipData data, String imageSet) {
        // bitmap stays null when data is null, and a non-null data can also lack a bitmap. Both
        // cases are handled separately below.
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = data.getBitmap();
        }
        // a moment without an image is sent as plain fields
        if (albumType == 25 && (data == null || null == bitmap)) {
            // Same fields as uploadMomentText, except that app_generated_id is added only when
            // unifyID is non-empty.
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("about", descrip);
            paramsMap.put("descrip", descrip);
            paramsMap.put("x1", "0");
            paramsMap.put("y1", "0");
            if (!TextUtils.isEmpty(unifyID)) {
                paramsMap.put("app_generated_id", unifyID);
            }
            return getClient().uploadMoment(pathWithSession(), paramsMap);
        }
        // From here every field is a multipart text body, and bao collects JPEG bytes only if a
        // bitmap is present.
        Map<String, RequestBody> paramsMap = new HashMap<>();
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        paramsMap.put("about", RequestBody.create(MediaType.parse("multipart/form-data"), descrip));
        paramsMap.put("descrip", RequestBody.create(MediaType.parse("multipart/form-data"), descrip));

        if (!TextUtils.isEmpty(unifyID)) {
            paramsMap.put("app_generated_id",
                    RequestBody.create(MediaType.parse("multipart/form-data"), unifyID));
        }
        // With crop data, its offsets are sent, along with width and height chosen by the rules
        // below.
        if (data != null) {
            paramsMap.put("x1", RequestBody.create(MediaType.parse("multipart/form-data"),
                    "" + data.getCrop_x()));
            paramsMap.put("y1", RequestBody.create(MediaType.parse("multipart/form-data"),
                    "" + data.getCrop_y()));
            // Width: album type 9 always sends "0". Otherwise a positive crop width is used, and
            // otherwise the bitmap width. With none of these, no width is sent. For example, crop
            // width 0 and an 800x600 bitmap send width 800.
            if (albumType == 9) {
                paramsMap.put("width", RequestBody.create(MediaType.parse("multipart/form-data"), "0"));
            } else if (data.getCrop_witdh() > 0) {
                paramsMap.put("width", RequestBody.create(MediaType.parse("multipart/form-data"),
                        data.getCrop_witdh() + ""));
            } else if (null != bitmap) {
                paramsMap.put("width", RequestBody.create(MediaType.parse("multipart/form-data"),
                        data.getBitmap().getWidth() + ""));
            }

            // Height follows the same order as width: "0" for album type 9, then a positive crop
            // height, then the bitmap height.
            if (albumType == 9) {
                paramsMap.put("height", RequestBody.create(MediaType.parse("multipart/form-data"), "0"));
            } else if (data.getCrop_height() > 0) {
                paramsMap.put("height", RequestBody.create(MediaType.parse("multipart/form-data"),
                        data.getCrop_height() + ""));
            } else if (null != bitmap) {
                paramsMap.put("height", RequestBody.create(MediaType.parse("multipart/form-data"),
                        data.getBitmap().getHeight() + ""));
            }
            // The original bitmap size is sent apart from the crop size. The bitmap is compressed
            // as JPEG at quality 70 into bao, and those bytes are the ones uploaded.
            if (null != bitmap) {
                paramsMap.put("origin_width", RequestBody.create(MediaType.parse("multipart/form-data"),
                        data.getBitmap().getWidth() + ""));
                paramsMap.put("origin_height", RequestBody.create(MediaType.parse("multipart/form-data"),
                        data.getBitmap().getHeight() + ""));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
            }
            // Sent only when crop data is present; the branch without crop data adds no such
            // field.
            paramsMap.put("no_exist_same", RequestBody.create(MediaType.parse("multipart/form-data"), "1"));
        } else {
            // Without crop data only zero offsets are sent, with no size, original size or md5
            // fields.
            paramsMap.put("x1", RequestBody.create(MediaType.parse("multipart/form-data"), "0"));
            paramsMap.put("y1", RequestBody.create(MediaType.parse("multipart/form-data"), "0"));
        }
        // Only null leaves pic_type out, so an empty imageSet is still sent.
        if (null != imageSet) {
            paramsMap.put("pic_type", RequestBody.create(MediaType.parse("multipart/form-data"), imageSet));
        }

        // The bytes are taken before close. Closing a ByteArrayOutputStream has no effect on the
        // data already written.
        byte[] datas = bao.toByteArray();
        try {
            bao.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The md5 is computed from exactly the JPEG bytes that are uploaded. Without a bitmap,
        // datas is set to null and no md5 is sent.
        if (data != null && null != data.getBitmap()) {
            String md5Str = Md5Utils.getMD5ByStream(datas);
            paramsMap.put("md5", RequestBody.create(MediaType.parse("multipart/form-data"),
                    md5Str));
        } else {
            datas = null;
        }
        // Album types 1 and any unknown value go to uploadPhoto. 11 and 9 go to uploadExtraPhoto,
        // with 9 also tagged album_type "9". 2 goes to uploadAvatar, and 25 goes to the multipart
        // uploadMoment. Every route sends its image as part "file" with the file name "temp".
        switch (albumType) {
            case 1:
                return getClient().uploadPhoto(pathWithSession(), paramsMap, createFilePart("file", datas));
            case 11:
                return getClient().uploadExtraPhoto(pathWithSession(), paramsMap, createFilePart("file", datas));
            case 9:
                paramsMap.put("album_type", RequestBody.create(MediaType.parse("multipart/form-data"), "9"));
                return getClient().uploadExtraPhoto(pathWithSession(), paramsMap, createFilePart("file", datas));
            case 2:
                return getClient().uploadAvatar(pathWithSession(), paramsMap, createFilePart("file", datas));
            case 25:
                return getClient().uploadMoment(pathWithSession(), paramsMap, createFilePart("file", datas));
            default:
                return getClient().uploadPhoto(pathWithSession(), paramsMap, createFilePart("file", datas));
        }
    }

    /**
     * Compresses to JPEG at quality 70. Any exception, including the one a null bitmap causes
     * inside the try, is swallowed, and the method returns null.
     */
    public static byte[] getBitmpaByte(Bitmap bitmap) {
        byte[] data = null;
        ByteArrayOutputStream bao = null;
        try {
            bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
            data = bao.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (bao != null) {
                    bao.close();
                }
            } catch (Exception e) {
            }
        }

        return data;
    }


    public static Call<BaseBean> feedbackSuggestion(String email, String message) {
        // The subject is fixed at "Other" and email is optional.
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(email)) {
            paramsMap.put("email", email);
        }
        paramsMap.put("subject", "Other");
        paramsMap.put("text", message);
        // A logged-out user, whose session path is empty or null, goes to the overload without a
        // session, so feedback works before login.
        if (!TextUtils.isEmpty(pathWithSession())) {
            return getClient().feedbackSuggestion(pathWithSession(), paramsMap);
        } else {
            return getClient().feedbackSuggestion(paramsMap);
        }
    }

    /**
     * 反馈意见带图片
     */
    public static Call<BaseBean> feedbackSuggestion(String email, String subject, String message, List<File> images, String phoneNumber) {
        // Without images the fields are sent as a plain form; with images they become multipart
        // text bodies and the files become screen_shot parts. The choice of session or no-session
        // endpoint is the same on both paths.
        if (images == null || images.size() <= 0) {
            Map<String, String> paramsMap = new HashMap<>();
            if (!TextUtils.isEmpty(email)) {
                paramsMap.put("email", email);
            }
            paramsMap.put("subject", subject);
            paramsMap.put("text", message);
            if (!TextUtils.isEmpty(phoneNumber)) {
                paramsMap.put("phone_number", phoneNumber);
            }
            if (!TextUtils.isEmpty(pathWithSession())) {
                return getClient().feedbackSuggestion(pathWithSession(), paramsMap);
            } else {
                return getClient().feedbackSuggestion(paramsMap);
            }
        } else {
            Map<String, RequestBody> paramsMap = new HashMap<>();
            if (!TextUtils.isEmpty(email)) {
                paramsMap.put("email", RequestBody.create(MediaType.parse("multipart/form-data"), email));
            }
            paramsMap.put("subject", RequestBody.create(MediaType.parse("multipart/form-data"), subject));
            paramsMap.put("text", RequestBody.create(MediaType.parse("multipart/form-data"), message));
            List<MultipartBody.Part> part_files = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                MultipartBody.Part multipartBody = createFilePart("screen_shot" + i, images.get(i));
                part_files.add(multipartBody);
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                paramsMap.put("phone_number", RequestBody.create(MediaType.parse("multipart/form-data"), phoneNumber));
            }

            if (!TextUtils.isEmpty(pathWithSession())) {
                return getClient().feedbackSuggestion(pathWithSession(), paramsMap, part_files);
            } else {
                return getClient().feedbackSuggestion(paramsMap, part_files);
            }
        }
    }

    /**
     * The file's own name becomes the part's file name, and the media type string is passed to
     * MediaType.parse as written. OkHttp reads the file when the request body is written, not when
     * this part is created.
     */
    public static MultipartBody.Part createFilePart(String key, File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }

    public static MultipartBody.Part createFilePart(String key, Bitmap bitmap) {
        // A null bitmap gives a null part instead of throwing; otherwise the bitmap is compressed
        // as JPEG at quality 70, as in uploadPhoto.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bao);
        byte[] data = bao.toByteArray();
        try {
            bao.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return createFilePart(key, data);
    }

    /**
     * Byte-array parts always carry the file name "temp", whatever the key.
     */
    public static MultipartBody.Part createFilePart(String key, byte[] data) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/otcet-stream"), data);
        return MultipartBody.Part.createFormData(key, "temp", requestFile);
    }

    /**
     * 公开私密相册给指定用户
     */
    public static Call<BaseBean> openPrivateAlbumToUser(String prof_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Only the target profile id is sent; no approve or delete flag is added.
        paramsMap.put("prof_id", prof_id);
        return getClient().openPrivateAlbumToUser(pathWithSession(), paramsMap);
    }

    public static Call<ResultBean> approvePrivateAlbumRequest(String targetUserProfId) {
        // This form carries only prof_id. The two overloads below use the same endpoint and add
        // approve or delete.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", targetUserProfId);
        return getClient().approvePrivateAlbumRequest(pathWithSession(), paramsMap);
    }

    public static Call<ResultBean> approvePrivateAlbumRequest(String likedMeProfId, int approve) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", likedMeProfId);
        paramsMap.put("approve", approve);
        return getClient().approvePrivateAlbumRequest(pathWithSession(), paramsMap);
    }

    public static Call<ResultBean> deletePrivateAlbumRequest(String likedMeProfId, int delete) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", likedMeProfId);
        // Despite its name, this method uses the approve endpoint, and the delete field is what
        // marks the request as a removal.
        paramsMap.put("delete", delete);
        return getClient().approvePrivateAlbumRequest(pathWithSession(), paramsMap);
    }

    public static Call<NewAllPhotosBean> uploadPhotoFromUrl(String picture_url) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The server receives only the remote picture URL; no image bytes are uploaded from the
        // device.
        paramsMap.put("picture_url", picture_url);
        return getClient().uploadPhotoFromUrl(pathWithSession(), paramsMap);
    }

    public static Call<BaseBean> setAlbumOrder(String albumType, String[] order) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("album_type", albumType);
        // The order is sent as a JSON array string, for example {"5","3"} becomes ["5","3"]. A
        // null or empty array leaves the key out, so only album_type is sent.
        if (order != null && order.length > 0) {
            paramsMap.put("order", JSON.toJSONString(Arrays.asList(order)));
        }
        return getClient().setAlbumOrder(pathWithSession(), paramsMap);
    }

    /**
     * 根据省份 id 获取城市列表
     *
     * @param cou_id country id
     * @param stt_id state id
     * @return city list
     */
    public static Call<CityBean> getCityByState(String cou_id, String stt_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Country and state ids are sent without a session.
        paramsMap.put("cou_id", cou_id);
        paramsMap.put("stt_id", stt_id);
        return getClient().getCityByState(paramsMap);
    }

    /**
     * 根据省份 id 获取城市列表，返回值带 long，lat
     *
     * @param cou_id country id
     * @param stt_id state id
     * @return city list include long lat
     */
    public static Call<CityWithGPSListBean> getCityWithGPSByState(String cou_id, String stt_id) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cou_id", cou_id);
        paramsMap.put("stt_id", stt_id);
        // The extra flag is the only difference from getCityByState, and it selects the response
        // type that carries coordinates.
        paramsMap.put("with_longitude_latitude", 1);
        return getClient().getCityWithGPSByState(paramsMap);
    }

    /**
     * 获取 INS 长期令牌
     *
     * @return okhttp3 call object
     */
    public static okhttp3.Call getInsLongLivedAccessToken(String access_token, String client_secret) {
        // Builds a GET on a new OkHttpClient with the short token, the grant type and the client
        // secret as query values. The null branch is reached only if the URL literal does not
        // parse.
        OkHttpClient okHttpClient = new OkHttpClient();
        HttpUrl httpUrl = HttpUrl.parse("https://graph.instagram.com/access_token");
        if (null != httpUrl) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            urlBuilder.addQueryParameter("access_token", access_token)
                    .addQueryParameter("grant_type", "ig_exchange_token")
                    .addQueryParameter("client_secret", client_secret);
            Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build()).get();
            Request request = requestBuilder.build();
            return okHttpClient.newCall(request);
        }
        return null;
    }

    /**
     * 刷新 INS 长期令牌
     *
     * @return okhttp3 call object
     */
    public static okhttp3.Call getInsRefreshAccessToken(String access_token) {
        // Same pattern as the long-lived exchange, sending only the current token with the refresh
        // grant type.
        OkHttpClient okHttpClient = new OkHttpClient();
        HttpUrl httpUrl = HttpUrl.parse("https://graph.instagram.com/refresh_access_token");
        if (null != httpUrl) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            urlBuilder.addQueryParameter("access_token", access_token)
                    .addQueryParameter("grant_type", "ig_refresh_token");
            Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build()).get();
            Request request = requestBuilder.build();
            return okHttpClient.newCall(request);
        }
        return null;
    }

    /**
     * 获取 INS 照片
     *
     * @return okhttp3 call object
     */
    public static okhttp3.Call getInsPhotos(String access_token) {
        // Asks for the listed media fields, including child items of albums, at up to 50 items per
        // request.
        OkHttpClient okHttpClient = new OkHttpClient();
        HttpUrl httpUrl = HttpUrl.parse("https://graph.instagram.com/me/media/");
        if (null != httpUrl) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            urlBuilder.addQueryParameter("fields",
                    "id,media_type,media_url,permalink,username,timestamp,thumbnail_url,children{media_url,media_type,thumbnail_url}")
                    .addQueryParameter("access_token", access_token)
                    .addQueryParameter("limit", "50");
            Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build()).get();
            Request request = requestBuilder.build();
            return okHttpClient.newCall(request);
        }
        return null;
    }

    /**
     * 获取 INS 短期令牌
     *
     * @return okhttp3 call object
     */
    public static okhttp3.Call getInsAccessToken(String code, String client_id, String client_secret,
                                                 String redirect_uri, String grant_type) {
        // The only POST among these direct calls: all five values go in a form body, and the URL
        // is used as given, with no query.
        OkHttpClient okHttpClient = new OkHttpClient();
        HttpUrl httpUrl = HttpUrl.parse("https://api.instagram.com/oauth/access_token");
        if (null != httpUrl) {
            HttpUrl url = httpUrl.newBuilder().build();
            RequestBody body = new FormBody.Builder()
                    .add("client_id", client_id)
                    .add("client_secret", client_secret)
                    .add("code", code)
                    .add("grant_type", grant_type)
                    .add("redirect_uri", redirect_uri)
                    .build();
            Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
            Request request = requestBuilder.build();
            return okHttpClient.newCall(request);
        }
        return null;
    }

    // region gallery

    /**
     * @param albumType album type
     * @param url       远程图片地址
     */
    public static Call<NewAllPhotosBean> uploadExtraPhotoFromUrl(int albumType, String url) {
        // Like uploadPhotoFromUrl, but also sends the album type so the picture goes to a chosen
        // album.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("album_type", albumType);
        paramsMap.put("picture_url", url);
        return getClient().uploadExtraPhotoFromUrl(pathWithSession(), paramsMap);
    }
    // endregion

    /**
     * 注册数量
     *
     * @return JsonObject
     */
    public static Call<JSONObject> requestRegisterCount() {
        // Takes no parameters or session and returns the raw JSON object.
        return getClient().requestRegisterCount();
    }

    public static Call<BaseBean> notify_Low_quality(String profId, String pic_id) {
        // Sends the profile and picture ids as given, with the session.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("prof_id", profId);
        paramsMap.put("pic_id", pic_id);
        return getClient().notify_Low_quality(pathWithSession(), paramsMap);
    }

    /**
     * 获取动态 list
     *
     * @param prof_id       获取特定个人的动态
     * @param activity_type activity type
     * @param setup_time    setup time
     * @param get_comment   get commend count
     * @param page_num      page num
     * @param offset        page size
     * @return activity list
     */
    public static Call<ActivityBean> getMoments(String prof_id, String activity_type, String setup_time,
                                                int get_comment, int page_num, int offset, MomentsFilterBean bean) {
        // A raw HashMap that mixes String and Integer values.
        HashMap paramsMap = new HashMap<>();
        boolean personal = false;
        if (!TextUtils.isEmpty(prof_id)) {
            paramsMap.put("prof_id", prof_id);
            // personal is true only for the current user's own id, which needs App.getUser_2() to
            // be non-null when prof_id is non-empty.
            personal = prof_id.equals(App.getUser_2().getUsr_id());
        }
        if (!TextUtils.isEmpty(activity_type)) {
            paramsMap.put("activity_type", activity_type);
        }
        if (!TextUtils.isEmpty(setup_time)) {
            paramsMap.put("activity_time", setup_time);
        }
        // Zero or a negative value leaves comment_cnt out; a positive value is sent as text.
        if (get_comment > 0) {
            paramsMap.put("comment_cnt", get_comment + "");
        }
        paramsMap.put("page_num", page_num);
        paramsMap.put("offset", offset);
        // This flag is always sent as "1".
        paramsMap.put("v1", "1");
        // Filters apply only when a filter bean is given and the list is not the user's own; for
        // one's own id the bean is ignored entirely.
        if (bean != null && !personal) {
            // 排除的时候如果是 mine 就不需要对比了
            if (!TextUtils.isEmpty(bean.getMinAge())) {
                paramsMap.put("match_min_age", bean.getMinAge());
            }
            if (!TextUtils.isEmpty(bean.getMaxAge())) {
                paramsMap.put("match_max_age", bean.getMaxAge());
            }
            // A gender of "-10000" is left out, like an empty one.
            if (!TextUtils.isEmpty(bean.getGender()) && !bean.getGender().equals("-10000")) {
                paramsMap.put("match_gender", bean.getGender());
            }
            if (!TextUtils.isEmpty(bean.getPhotoOnly())) {
                paramsMap.put("photo_only", bean.getPhotoOnly());
            }
            if (!TextUtils.isEmpty(bean.getSortBy())) {
                paramsMap.put("sort_by", bean.getSortBy());
            }
        }
        // Each filter field is sent only when non-empty, so a bean with every field empty adds
        // nothing.
        return getClient().getMoments(pathWithSession(), paramsMap);
    }
}
