/*
 * Intercepts each OkHttp call and, only for URLs under HttpConstant.BASE_URL while
 * HttpConstant.APP_CHECK_ID is non-empty, sends a request rebuilt by HttpUtils.makeHead, reads the
 * whole response body into a string and parses it as a BaseBean with fastjson. The errcode then
 * picks the path: the server-migration code shows an upgrade dialog and blanks errmsg, an empty
 * errcode on the wink or like endpoint updates locally cached counters, and a session-expired
 * reply triggers a synchronous re-login and one retry with the new session id. Re-login goes
 * through a separate Retrofit client built from the shared static builders, whose interceptor is a
 * ReLoginInterceptor and not this class. Request and response lines, headers and bodies are logged
 * afterwards according to the configured Level.
 */
package com.norrovel.dating.lib.http;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.OutOfWinkTipBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.corepage.CorePageManager;
import com.norrovel.dating.lib.dialog.CoinsTopTipPopupWindow;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.jni.CheckCode;
import com.norrovel.dating.lib.manager.VerifyTipManager;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CoinsTaskUtils;
import com.norrovel.dating.lib.utils.HttpUtils;
import com.norrovel.dating.lib.utils.PackageUtils;
import com.norrovel.dating.lib.utils.SessionExpiredUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.TimeUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 日志拦截器, 用于输出日志.
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * Default charset for logged bodies when the content type names none.
     */
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    // 设置拦截器超时时间，单位秒
    private static final int DEFAULT_CONNECT_TIMEOUT = 15;
    private static final int DEFAULT_READ_TIMEOUT = 30;
    private static final int DEFAULT_WRITE_TIMEOUT = 15;

    /**
     * Starting capacity for the login argument maps; both login builders put no more than 13
     * entries, fewer than the 16 buckets.
     */
    private static final int INITIAL_CAPACITY = 16;
    /**
     * Compared with the last URL path segment to recognise the like endpoint, both for verify
     * counting and for the like task counter.
     */
    private static final String LIKE_API = "meet_";
    /**
     * Form field whose value is taken as the liked profile's id; likeTaskCacheCount only counts a
     * like when this is the first field.
     */
    private static final String LIKE_ARGUMENT_MATCH_ID = "match_id";
    /**
     * Last path segment of the wink endpoint; a successful reply to it bumps the per-day wink
     * counter and the verify counter.
     */
    private static final String SEND_WINK_API = "send_wink";
    /**
     * Session expiry is detected only when errcode equals SESSION_EXPIRED_CODE and errmsg equals
     * this exact text; a different message with code "100" is passed through untouched.
     */
    private static final String SESSION_EXPIRED = "Session expired";
    private static final String SESSION_EXPIRED_CODE = "100";

    /**
     * When a response's errcode equals this value, intercept shows the upgrade dialog and returns
     * early, skipping session handling and logging.
     */
    public static final String migrateServersCode = "999999";//服务器错误码

    /**
     * Shared Retrofit builder for re-login calls; createHttpService sets its client each time
     * before building, so the last assigned client is the one used.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            .addConverterFactory(CustomConverterFactory.create());

    /**
     * Shared client settings for re-login calls; in this class nothing but ReLoginInterceptor is
     * added to copies of it, so those calls do not pass back through this interceptor.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);

    /**
     * Builds a fresh ApiService on every call instead of caching one.
     */
    private static ApiService getClient() {
        return createHttpService(builder);
    }

    /**
     * Wraps the shared OkHttp settings with a ReLoginInterceptor whose level is NONE, then builds
     * the API service from the given Retrofit builder.
     */
    private static ApiService createHttpService(Retrofit.Builder builder) {
        ReLoginInterceptor reLoginInterceptor = new ReLoginInterceptor();
        reLoginInterceptor.setLevel(ReLoginInterceptor.Level.NONE);

        // This is added to a copy of the shared static builder's settings that both login calls use.
        OkHttpClient client = httpClient.build().newBuilder().addInterceptor(reLoginInterceptor).build();

        // Assigning the client here replaces whatever client the shared Retrofit builder held from
        // a previous call.
        return builder.client(client).build().create(ApiService.class);
    }

    /**
     * Builds the username/password login form and returns an unexecuted Call; the caller decides
     * whether to run it synchronously. Empty gps, device model, token and confirmation values are
     * left out of the map, so dealWithSessionExpired's empty strings send no such fields.
     */
    public static Call<UserBean> login(String userName, String password, String gps_lat, String gps_lon, String confirmNumber,
                                       String loginName, String loginPassword) {
        Map<String, Object> args = new HashMap<>(INITIAL_CAPACITY);
        args.put("username", userName);
        args.put("password", password);

        if (!TextUtils.isEmpty(gps_lat))
            args.put("gps_lat", gps_lat);
        if (!TextUtils.isEmpty(gps_lon))
            args.put("gps_lon", gps_lon);
        String deviceModel = Utils.getSystemModel();
        if (!TextUtils.isEmpty(deviceModel))
            args.put("device_string", deviceModel);
        // skip_suspended is "1" or "0" depending on the app_support_suspended_user_login boolean
        // resource.
        args.put("skip_suspended", ViewUtils.getBoolean(R.bool.app_support_suspended_user_login) ? "1" : "0");
        args.put("app_type", "2");

        // The push token goes out as device_id only when it is non-empty; otherwise the field is
        // absent.
        String firebaseToken = RestClient.getFirebaseToken();
        if (!TextUtils.isEmpty(firebaseToken)) {
            com.orhanobut.logger.Logger.d("Firebase token " + firebaseToken);
            args.put("device_id", firebaseToken);
        }
        args.put("app_bundleid", ViewUtils.getString(R.string.app_bundleid));
        args.put("app_version", PackageUtils.getVersionName(App.getInstance()));
        //验证码
        if (!TextUtils.isEmpty(confirmNumber)) {
            args.put("confirm_number", confirmNumber);
        }
        // This flag is sent as "1" on every password login.
        args.put("app_authorize_suspicious_login", "1");

        // loginName and loginPassword are passed as separate arguments to ApiService.login apart
        // from the form map; the re-login path sends both as empty strings.
        return getClient().login(loginName, loginPassword, args);
    }

    /**
     * Facebook login form for re-login when no password is saved; unlike login it uses the
     * single-map ApiService.login overload and no confirmation number or device model.
     */
    private static Call<UserBean> loginFB(String FacebookID, String FacebookToken, String gps_lat, String gps_lon) {
        Map<String, Object> args = new HashMap<>(INITIAL_CAPACITY);
        args.put("facebook_id", FacebookID);
        args.put("facebook_token", FacebookToken);
        if (!TextUtils.isEmpty(gps_lat)) {
            args.put("gps_lat", gps_lat);
        }
        if (!TextUtils.isEmpty(gps_lon)) {
            args.put("gps_lon", gps_lon);
        }
        // app_type is put as the integer 2 here, whereas login puts the string "2".
        args.put("app_type", 2);
        if (!TextUtils.isEmpty(RestClient.getFirebaseToken())) {
            args.put("device_id", RestClient.getFirebaseToken());
        }
        args.put("app_bundleid", App.getInstance().getString(R.string.app_bundleid));
        args.put("app_version", PackageUtils.getVersionName(App.getInstance()));
        return getClient().login(args);
    }

    /**
     * Verbosity checked after the response is handled; each level includes everything the one
     * above it logs.
     */
    public enum Level {
        /** No logs. */
        NONE,
        /** Logs request and response lines. */
        BASIC,
        /** Logs request and response lines and their respective headers. */
        HEADERS,
        /** Logs request and response lines and their respective headers and bodies (if present). */
        BODY
    }

    /**
     * Sink for every message this interceptor writes, including the session and parse-failure
     * diagnostics that are logged whatever the level is.
     */
    public interface Logger {
        void log(String message);

        /** A {@link LoggingInterceptor.Logger} defaults output appropriate for the current platform. */
        LoggingInterceptor.Logger DEFAULT =
                new LoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Writes at OkHttp's INFO platform level with no throwable attached.
                        Platform.get().log(Platform.INFO, message, null);
                    }
                };
    }

    /**
     * Fixed at construction; session-expiry and parse-failure messages go through it even when
     * level is NONE.
     */
    private final LoggingInterceptor.Logger logger;

    private LoggingInterceptor(LoggingInterceptor.Logger logger) {
        this.logger = logger;
    }

    /**
     * Package-private entry point; it always uses the platform default logger.
     */
    LoggingInterceptor() {
        this(LoggingInterceptor.Logger.DEFAULT);
    }

    /**
     * Starts at NONE, so no request or response logging happens until setLevel is called.
     */
    private LoggingInterceptor.Level level = LoggingInterceptor.Level.NONE;

    /** Returns the level at which this interceptor logs. */
    public LoggingInterceptor.Level getLevel() {
        return level;
    }


    /**
     * Sets the verbosity of the logs.
     **/
    void setLevel(LoggingInterceptor.Level level) {
        // Null is rejected so intercept never has to handle a missing level.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied once so a concurrent setLevel cannot change the verbosity partway through one
        // call.
        LoggingInterceptor.Level level = this.level;

        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // Requests to other hosts, or any request while the check id is empty, skip all handling
        // below and are proceeded unchanged and unlogged.
        if (!TextUtils.isEmpty(HttpConstant.APP_CHECK_ID) && httpUrl.toString().startsWith(HttpConstant.BASE_URL)) {

            // request2 is what is actually sent, inspected for form fields and logged; the session
            // retry, by contrast, starts again from the original request.
            Request.Builder builder = HttpUtils.makeHead(chain);
            Request request2 = builder.build();
            Response response = chain.proceed(request2);
            ResponseBody responseBody = response.body();
            String rBody = null;

            if (responseBody != null) {
                MediaType mediaType = responseBody.contentType();
                // string() consumes the one-shot network body, so the next line rebuilds an
                // in-memory body with the same media type for callers and the logger to read.
                rBody = responseBody.string();
                response = response.newBuilder().body(ResponseBody.create(mediaType, rBody)).build();

                try {
                    // Any failure from parsing or from the handling below falls to the catch,
                    // which returns the response as it stands.
                    BaseBean bean = JSON.parseObject(rBody, BaseBean.class);
                    // Upgrade path: the dialog goes on the top activity of App.activityStack, and
                    // the body is re-serialised with an empty errmsg so callers see no default
                    // error text.
                    if (migrateServersCode.equals(bean.getErrcode())) {
                        //提示升级
                        Stack<Activity> activityStack = App.activityStack;
                        if (activityStack.size() > 0) {
                            Activity activity = activityStack.peek();
                            if (activity != null)
                                PackageUtils.showUpgradePackageDialog(activity, bean.errmsg);
                        }

                        //避免默认提示
                        bean.setErrmsg("");
                        String res = JSON.toJSONString(bean);
                        Response responseNew = response.newBuilder().body(ResponseBody.create(mediaType, res)).build();
                        return responseNew;
                    } else {
                        // Only an empty errcode counts as success. For example, a path ending in
                        // send_wink updates the per-day wink count and then the verify count,
                        // while the like endpoint updates only the verify count.
                        if (TextUtils.isEmpty(bean.getErrcode())) {
                            List<String> list = httpUrl.pathSegments();
                            if (!list.isEmpty()) {
                                String url = list.get(list.size() - 1);
                                if (SEND_WINK_API.equals(url) || LIKE_API.equals(url)) {
                                    if (SEND_WINK_API.equals(url)) {
                                        dealWithWinFeature();
                                    }

                                    dealWithVerifyFeature(request2, url);
                                }
                            }
                        }
                    }

                    // Runs for every parsed response that did not take the upgrade path; it may
                    // return a retried response in place of this one.
                    response = dealWithSessionExpired(chain, request, response, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.log(rBody);
                    return response;
                }
            }

            // Also reached with a null response body, which then skips parsing but is still logged
            // at higher levels.
            if (level == LoggingInterceptor.Level.NONE) {
                return response;
            }

            // BODY implies HEADERS, so logHeaders is true for both.
            boolean logBody = level == LoggingInterceptor.Level.BODY;
            boolean logHeaders = logBody || level == LoggingInterceptor.Level.HEADERS;

            // The request body of request2 is passed to the response logger as well, because
            // response bodies are only printed for body-less requests.
            RequestBody body = request2.body();
            logRequestParam(chain, request2, logBody, logHeaders, body, body != null);
            logResponseBody(response, logBody, logHeaders, body);

            return response;
        }

        // Non-matching requests are forwarded untouched.
        return chain.proceed(request);
    }

    /**
     * 喜欢和wink的验证提示
     * @param request 请求
     * @param url  url
     */
    private void dealWithVerifyFeature(Request request, String url) {
        // Stays empty unless a matching form field is found, in which case nothing is counted.
        String matchid = "";
        if (LIKE_API.equals(url)) {
            RequestBody likeRequestBody = request.body();
            FormBody formBody = null;
            // Only form-encoded bodies are searched; JSON or multipart bodies leave matchid empty.
            if (likeRequestBody instanceof FormBody) {
                formBody = (FormBody) likeRequestBody;
                int bodySize = formBody.size();
                for (int i = 0; i < bodySize; i++) {
                    String key = formBody.encodedName(i);
                    if (LIKE_ARGUMENT_MATCH_ID.equals(key)) {
                        // Uses the encoded value, so the id is counted in its URL-encoded form;
                        // the first matching field wins.
                        matchid = formBody.encodedValue(i);
                        break;
                    }
                }
            }
        } else if (SEND_WINK_API.equals(url)) {
            //wink
            RequestBody winkReqBody = request.body();
            FormBody formBody = null;
            if (winkReqBody instanceof FormBody) {
                formBody = (FormBody) winkReqBody;
                int bodySize = formBody.size();
                for (int i = 0; i < bodySize; i++) {
                    String key = formBody.encodedName(i);
                    // Wink requests carry the target id in prof_id rather than match_id.
                    if ("prof_id".equals(key)) {
                        matchid = formBody.encodedValue(i);
                        break;
                    }
                }
            }
        }

        // Counts one verify prompt step for this profile id through VerifyTipManager.
        if (!TextUtils.isEmpty(matchid)) {
            VerifyTipManager.addVerifyCount(matchid);
        }
    }

    /**
     * 负责点赞和wink次数的统计
     *
     * @param httpUrl url
     * @param request 请求实体
     * @param bean 返回的结果
     */
    private void performTaskForCoins(HttpUrl httpUrl, Request request, BaseBean bean) {
        // Nothing is counted when the coins feature resource is off or the current user is golden.
        if (!ViewUtils.getBoolean(R.bool.app_has_coins) || App.getUser_2().isGolden()) return;
        // Only successful replies (empty errcode) count; both counters are called, and each acts
        // only when the last path segment is its own endpoint.
        if (bean != null && TextUtils.isEmpty(bean.errcode)) {
            List<String> list = httpUrl.pathSegments();
            if (!list.isEmpty()) {
                String url = list.get(list.size() - 1);
                likeTaskCacheCount(request, url);
                winkTaskCount(url);
            }
        }
    }

    /**
     * wink次数的统计
     *
     * @param url url
     */
    private void winkTaskCount(String url) {
        // Wink task: the goal is 5 winks plus 10 likes, with both counts cached as strings. For
        // example, stored likes "7" and winks "2" give 3 likes left and 3 winks done, so the tip
        // shows 2 winks and 3 likes remaining.
        if (SEND_WINK_API.equals(url)) {
            String winkTaskCount = CacheUtils.getInstance().getWinkTaskCount();
            String likeTaskCount = CacheUtils.getInstance().getLikeTaskCount();
            Activity activity = App.getInstance().currentActivity();
            // likeCount is likes still needed, floored at 0; a non-numeric cache value counts as
            // no likes done.
            int likeCount = StringUtils.isNumeric(likeTaskCount) ? 10 - Integer.parseInt(likeTaskCount) : 10;
            if (likeCount < 0) likeCount = 0;
            int winkCount = StringUtils.isNumeric(winkTaskCount) ? Integer.parseInt(winkTaskCount) : 0;
            // The increment is stored before deciding on the tip, so the count grows even when no
            // tip is shown.
            winkCount += 1;
            CacheUtils.getInstance().putWinkTaskCount(String.valueOf(winkCount));
            String coinsDoneContent = "";
            // Likes complete: the fifth or later wink runs the coins task, an earlier wink shows
            // how many winks remain.
            if (likeCount == 0) {
                if (winkCount >= 5) {
                    if (activity != null) {
                        CoinsTaskUtils.getInstance().performCoinsTask(null, activity);
                    }
                } else {
                    coinsDoneContent = ViewUtils.getString(R.string.coins_wink__number_residue, 5 - winkCount);
                }
            } else if (winkCount == 5) {
                coinsDoneContent = ViewUtils.getString(R.string.coins_need_like_number, likeCount);
            } else {
                int residue = 5 - winkCount;
                // Past 5 winks with likes still missing, residue is negative and no tip is shown.
                if (residue > 0)
                    coinsDoneContent = ViewUtils.getString(R.string.coins_wink_and_like_number, residue, likeCount);
            }
            if (!TextUtils.isEmpty(coinsDoneContent) && activity != null) {
                final String finalCoinsDoneContent = coinsDoneContent;
                // The popup must be built on the UI thread; it uses whatever activity is current
                // when the runnable runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new CoinsTopTipPopupWindow(App.getInstance().currentActivity(), finalCoinsDoneContent).show();
                    }
                });
            }
        }
    }

    //按天统计wink次数
    private void dealWithWinFeature() {
        // Keeps a per-day wink total: it starts over when nothing is cached or the cached day
        // differs from today, otherwise it adds one to the stored count.
        OutOfWinkTipBean outOfWinkTipBean = CacheUtils.getInstance().getOutOfWinkBean();
        boolean initData = false;
        if (outOfWinkTipBean != null) {
            String currentDay = TimeUtils.getCurrentDay();
            if (outOfWinkTipBean != null) {
                if (!currentDay.equals(outOfWinkTipBean.getCurrentDay())) {
                    initData = true;
                }
            }
        } else {
            initData = true;
        }

        if (initData) {
            // A fresh bean takes its starting count plus one and is stamped with today's day
            // string.
            outOfWinkTipBean = new OutOfWinkTipBean();
            outOfWinkTipBean.setNumberOfCurrentDay(outOfWinkTipBean.getNumberOfCurrentDay() + 1);
            outOfWinkTipBean.setCurrentDay(TimeUtils.getCurrentDay());
        } else {
            outOfWinkTipBean.setNumberOfCurrentDay(outOfWinkTipBean.getNumberOfCurrentDay() + 1);
        }

        // Saved on every successful wink so the next call compares against today's record.
        CacheUtils.getInstance().putOutOfWinkBean(outOfWinkTipBean);
    }

    /**
     * 点赞次数的统计
     *
     * @param request 请求实体
     * @param url     url
     */
    private void likeTaskCacheCount(Request request, String url) {
        // Like task, mirroring winkTaskCount with the roles swapped: winks still needed out of 5,
        // likes done toward 10. For example, winks "5" and likes "9" give 0 winks left and 10
        // likes, so the coins task runs.
        if (LIKE_API.equals(url)) {
            RequestBody likeRequestBody = request.body();
            if (likeRequestBody instanceof FormBody
                    && LIKE_ARGUMENT_MATCH_ID.equals(((FormBody) likeRequestBody).encodedName(0))) {
                String winkTaskCount = CacheUtils.getInstance().getWinkTaskCount();
                String likeTaskCount = CacheUtils.getInstance().getLikeTaskCount();
                Activity activity = App.getInstance().currentActivity();
                // Non-numeric wink cache counts as 5 winks still needed; overshoot is floored at
                // 0.
                int winkCount = StringUtils.isNumeric(winkTaskCount) ? 5 - Integer.parseInt(winkTaskCount) : 5;
                if (winkCount < 0) winkCount = 0;
                int likeCount = StringUtils.isNumeric(likeTaskCount) ? Integer.parseInt(likeTaskCount) : 0;
                likeCount += 1;
                CacheUtils.getInstance().putLikeTaskCount(String.valueOf(likeCount));
                String coinsDoneContent = "";
                if (winkCount == 0) {
                    if (likeCount >= 10) {
                        if (activity != null) {
                            CoinsTaskUtils.getInstance().performCoinsTask(null, activity);

                        }
                    } else {
                        coinsDoneContent = ViewUtils.getString(R.string.coins_need_like_number_residue, 10 - likeCount);
                    }
                } else if (likeCount == 10) {
                    coinsDoneContent = ViewUtils.getString(R.string.coins_need_wink_number, winkCount);
                } else {
                    int residue = 10 - likeCount;
                    // Beyond 10 likes with winks still missing, residue goes negative and the tip
                    // is suppressed.
                    if (residue > 0)
                        coinsDoneContent = ViewUtils.getString(R.string.coins_need_like_and_wink_number, residue, winkCount);
                }
                if (!TextUtils.isEmpty(coinsDoneContent) && activity != null) {
                    final String finalCoinsDoneContent = coinsDoneContent;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CoinsTopTipPopupWindow(App.getInstance().currentActivity(), finalCoinsDoneContent).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * 请求返回的日志
     *
     * @param response 返回的结果
     * @param logBody  是否输出body
     * @param logHeader  是否输出header
     * @param body     请求的body
     */
    private boolean logResponseBody(Response response, boolean logBody, boolean logHeader, RequestBody body) throws IOException {
        // Round-trip time from OkHttp's send and receive timestamps, in milliseconds.
        long tookMs = response.receivedResponseAtMillis() - response.sentRequestAtMillis();

        ResponseBody responseBody = response.body();
        // Nothing is logged for a response without a body, not even the status line.
        if (responseBody == null) {
            return false;
        }
        long contentLength = responseBody.contentLength();
        // A content length of -1 means unknown; it is printed as "unknown-length".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        // The body size appears in the status line only when headers are not logged, since at
        // header level the size is either printed with the body or not needed.
        logger.log("<-- " + response.code() + ' ' + response.message() + ' '
                + response.request().url() + " (" + tookMs + "ms" + (!logHeader ? ", "
                + bodySize + " body" : "") + ')');

        if (logHeader) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i));
            }

            // The response body is only logged for requests without a body.
            if (!logBody || body != null) {
                logger.log("<-- END HTTP");
            } else if (bodyEncoded(response.headers())) {
                logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Buffers the whole body so it can be printed, then clone() reads a copy and
                // leaves the body readable for the caller.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        logger.log("");
                        logger.log("Couldn't decode the response body; charset is likely malformed.");
                        logger.log("<-- END HTTP");

                        return true;
                    }
                }

                // A declared length of 0 prints no body text but still prints the closing line
                // with the buffered size.
                if (contentLength != 0) {
                    logger.log("");
                    if (charset != null) {
                        logger.log(buffer.clone().readString(charset));
                    }
                }

                logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }
        return false;
    }

    /**
     * 请求的日志
     *
     * @param chain       拦截的内容
     * @param request     请求
     * @param logBody     是否输出body
     * @param logHeader     是否输出header
     * @param body        请求的body
     * @param hasRequestBody  是否有body
     */
    private void logRequestParam(Chain chain, Request request, boolean logBody, boolean logHeader, RequestBody body,
                                 boolean hasRequestBody) throws IOException {
        Connection connection = chain.connection();
        // Without a connection, as happens for application interceptors, the protocol is shown as
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
        // The body size goes on the start line only when headers are not listed separately.
        if (!logHeader && hasRequestBody) {
            requestStartMessage += " (" + body.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeader) {
            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. Force
                // them to be included (when available) so there values are known.
                if (body.contentType() != null) {
                    logger.log("Content-Type: " + body.contentType());
                }
                if (body.contentLength() != -1) {
                    logger.log("Content-Length: " + body.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logger.log(name + ": " + headers.value(i));
                }
            }

            // The body is printed only at BODY level, only when one exists and only when it is not
            // compressed.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.method());
            } else if (bodyEncoded(request.headers())) {
                logger.log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                // Writes the request body into a fresh buffer just for logging; the body sent on
                // the wire is not read here.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                logger.log("");
                if (charset != null) {
                    logger.log(buffer.readString(charset));
                }

                logger.log("--> END " + request.method()
                        + " (" + body.contentLength() + "-byte body)");
            }
        }
    }

    /**
     * session重新登录
     *
     * @param chain       当前拦截器
     * @param request     请求
     * @param response    响应
     * @param baseBean    响应base实体
     */
    private Response dealWithSessionExpired(Chain chain, Request request, Response response, BaseBean baseBean) throws IOException {
        // Returns the original response unless a retry with a new session id is actually made.
        Response reResponse = response;
        if (baseBean != null && SESSION_EXPIRED_CODE.equals(baseBean.getErrcode())
                && SESSION_EXPIRED.equals(baseBean.getErrmsg())) {
            UserBean userBean = App.getUser_2();
            logger.log("user password empty:" + TextUtils.isEmpty(userBean.getPassword()) + "\nfacebookId:" + userBean.getFacebookId());
            // With neither a saved password nor a Facebook id there is nothing to re-login with,
            // so the user is asked to log in again.
            if (TextUtils.isEmpty(userBean.getPassword()) && TextUtils.isEmpty(userBean.getFacebookId())) {
                logger.log("user password is empty  or user facebook id is empty");
                showReLoginDialog(request);
            } else {
                //使用保存的用户信息重新登录
                String userName = userBean.getRealUsername();
                String password = userBean.getPassword();
                String facebookId = userBean.getFacebookId();

                retrofit2.Response<UserBean> userBeanResponse;
                // A saved password takes priority; otherwise the Facebook id and token are used.
                if (!TextUtils.isEmpty(password)) {
                    // execute() runs the login synchronously on the thread handling this call,
                    // blocking it until the re-login finishes.
                    userBeanResponse = LoggingInterceptor.login(userName, password, "", "", "", "", "").execute();
                } else {
                    userBeanResponse = LoggingInterceptor.loginFB(facebookId, userBean.getFacebookToken(), "", "").execute();
                }

                String errcode;
                String errmsg;
                if (userBeanResponse.isSuccessful()) {
                    UserBean newUserBean = userBeanResponse.body();
                    if (newUserBean != null) {
                        errcode = newUserBean.getErrcode();
                        errmsg = newUserBean.getErrmsg();
                        // Re-login counts as successful only when both errcode and errmsg are
                        // empty.
                        if (TextUtils.isEmpty(errcode) && TextUtils.isEmpty(errmsg)) {
                            // The login reply does not carry the credentials, so they are
                            // re-attached before saving so that a later expiry can log in again.
                            if (!TextUtils.isEmpty(password)) {
                                newUserBean.setPassword(password);
                            }
                            if (!TextUtils.isEmpty(facebookId)) {
                                newUserBean.setFacebookId(facebookId);
                            }

                            App.saveUser(newUserBean);

                            String newSID = newUserBean.getSession_id();

                            if (!TextUtils.isEmpty(newSID)) {
                                HttpUrl httpUrl = request.url();
                                List<String> list = httpUrl.pathSegments();
                                // Treats path segment 1 as the session id. For example,
                                // /api/OLD/get_user becomes /api/NEW/get_user; with two or fewer
                                // segments no retry is made and the expired response is returned
                                // without a dialog.
                                if (list.size() > 2) {
                                    String sid = list.get(1);
                                    logger.log(SESSION_EXPIRED + "：" + sid + "---New Session:" + newSID);
                                    httpUrl = httpUrl.newBuilder()
                                            .setPathSegment(1, newSID)
                                            .build();
                                    // Headers are recomputed because the randomstr key depends on
                                    // the path, which now holds the new session id.
                                    Request.Builder builder = getBuilder(httpUrl, request.newBuilder().url(httpUrl).build());
                                    request = builder.build();

                                    // The retried response replaces the expired one and is not
                                    // checked for expiry again.
                                    reResponse = chain.proceed(request);
                                }
                            } else {
                                //提示切换到登录页面登录
                                logger.log("Session==null");
                                showReLoginDialog(request);
                            }
                        } else {
                            //重新登录失败
                            logger.log("login errcode:" + errcode + "--errmsg" + errmsg);
                            showReLoginDialog(request);
                        }
                    } else {
                        //提示切换到登录页面登录
                        logger.log("newUserBean==null");
                        showReLoginDialog(request);
                    }
                } else {
                    //提示切换到登录页面登录
                    logger.log("re login failed");
                    showReLoginDialog(request);
                }
            }
        }
        return reResponse;
    }

    /**
     * Cached per interceptor instance after the first lookup, so repeated expiries reuse one
     * dialog and the isShowing check keeps it from stacking.
     */
    private CustomAlertDialog dialog;

    /**
     * 显示重新登录的弹框
     *
     * @param request 请求
     */
    private void showReLoginDialog(Request request) {
        // Nothing is shown when the activity stack is empty or its top entry is null.
        CorePageManager corePageManager = CorePageManager.getInstance();
        Class mainClazz = corePageManager.getClazzByName("Main");
        Stack<Activity> mActivityStack = App.activityStack;
        if (mActivityStack.size() <= 0) return;
        Activity activity = mActivityStack.peek();
        if (activity != null) {
            Class currentActivityClazz = activity.getClass();
            Class chatClazz = corePageManager.getClazzByName("Chat");
            HttpUrl httpUrl = request.url();
            String url = httpUrl.toString();
            // For get_sig requests the dialog is shown only while the top activity is the Main or
            // Chat page; otherwise that request's expiry is ignored.
            if (!TextUtils.isEmpty(url) && url.contains("get_sig")
                    && currentActivityClazz != mainClazz && currentActivityClazz != chatClazz) {
                return;
            }
            // A user flagged as in conflict gets no re-login dialog.
            if (App.getUser_2().isConflict()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null)
                        dialog = SessionExpiredUtils.getInstance().getDialog();
                    if (dialog != null && !dialog.isShowing()) {
                        logger.log("dialog 地址：" + dialog.toString());
                        logger.log("showing re login dialog, request url:" + String.valueOf(httpUrl));
                        // Both the top activity and the activity the dialog was built with must be
                        // alive, since a dialog on a finishing activity cannot be shown.
                        if (!activity.isFinishing() && !((Activity)dialog.getmContext()).isFinishing())
                            dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 配置头信息
     *
     * @param httpUrl 请求地址
     * @param request 请求
     */
    private Request.Builder getBuilder(HttpUrl httpUrl, Request request) {
        // Rebuilds the signing headers for a changed URL: the path is joined as "/seg1/seg2/..."
        // and passed with the host to CheckCode.
        CheckCode checkCode = new CheckCode(App.getInstance());
        StringBuilder sb = new StringBuilder("");
        List<String> pathSegments = httpUrl.pathSegments();
        for (String segment : pathSegments) {
            sb.append("/");
            sb.append(segment);
        }
        String path = sb.toString();
        // Request parameters feed the key only when the app_need_encode_query_param resource is
        // true; otherwise an empty string is passed.
        List<String> params = HttpUtils.makeParamsStr(request, false);
        boolean needEncodeParams = ViewUtils.getBoolean(R.bool.app_need_encode_query_param);
        String key = checkCode.getCheckCodeNoURL(httpUrl.host(), path, needEncodeParams ? HttpUtils.makeParamsRandom(params) : "");
        String lang = App.getContext().getResources().getConfiguration().locale.getLanguage();
        // A missing device UUID is sent as an empty header value.
        String uuid = TextUtils.isEmpty(HttpUtils.getDeviceUUID()) ? "" : HttpUtils.getDeviceUUID();
        Request.Builder builder = request.newBuilder();
        // header() replaces any existing value of the same name, so headers copied from the
        // original request are overwritten.
        builder.header("randomstr", key == null ? "" : key)
                .header("platform", "2")
                .header("app-build", "" + PackageUtils.getVersionCode(App.getInstance()))
                .header("r-version", HttpConstant.RELEASE_VERSION)
                .header("User-Agent", HttpUtils.getUserAgent())
                .header("lang", lang)
                .header("device_uuid", uuid);
        return builder;
    }

    /**
     * Any Content-Encoding other than identity, compared case-insensitively (gzip, for example),
     * counts as encoded; a missing header does not.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
    }

}
