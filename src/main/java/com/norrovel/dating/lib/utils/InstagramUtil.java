/*
 * Fetches an Instagram access token over the network and caches it. Each public method enqueues an
 * asynchronous OkHttp call built by RestClient, parses the reply body as RefreshInsTokenBean with
 * fastjson, and stores a non-empty access_token with its expires_in through CacheUtils. Network
 * failures and parse exceptions go to the optional ErrorCallBack. Both public methods share the
 * same response handling and differ only in which request they send.
 */
package com.norrovel.dating.lib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.intstagram.RefreshInsTokenBean;
import com.norrovel.dating.lib.http.RestClient;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InstagramUtil {


    private static final String TAG = "InstagramUtil";

    /**
     * Sends the code together with the app secret read from string resources; callers learn of
     * success only through the cache, since nothing is reported when a token is stored.
     */
    public static void shortAccessTokenForLongLived(String code, ErrorCallBack errorCallBack) {
        Call call = RestClient.getInsLongLivedAccessToken(code, ViewUtils.getString(R.string.instagram_app_secret));
        // RestClient may return null, in which case no request is sent and errorCallBack is never
        // called.
        if (call != null)
            call.enqueue(new Callback() {
                // OkHttp runs enqueue callbacks on a background thread, so errorCallBack.error is
                // not invoked on the main thread.
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack(e, errorCallBack);
                    if (e.getMessage() != null)
                        Logger.t(TAG).e(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // The body is read and parsed whatever the HTTP status; a reply that
                        // parses but has an empty access_token is neither cached nor reported as
                        // an error.
                        String res = responseBody.string();
                        RefreshInsTokenBean refreshInsTokenBean = null;
                        try {
                            refreshInsTokenBean = JSON.parseObject(res, RefreshInsTokenBean.class);
                        } catch (Exception e) {
                            // After a parse failure the bean stays null, so the caching check
                            // below is skipped and only the error is reported.
                            if (errorCallBack != null)
                                errorCallBack.error(e);
                            if (e.getMessage() != null)
                                Logger.t(TAG).e(e.getMessage());
                        }
                        if (refreshInsTokenBean != null && !TextUtils.isEmpty(refreshInsTokenBean.getAccess_token())) {
                            Logger.d("longAccessToken received");
                            CacheUtils.getInstance().putInstagramAccessToken(refreshInsTokenBean.getAccess_token(), refreshInsTokenBean.getExpires_in());
                        }
                    }
                }
            });
    }


    /**
     * Same flow as shortAccessTokenForLongLived, but the request is built from the given token,
     * and a successful reply overwrites the cached token and expiry.
     */
    public static void refreshLongAccessToken(String accessToken, ErrorCallBack errorCallBack) {
        Call call = RestClient.getInsRefreshAccessToken(accessToken);
        if (call != null)
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack(e, errorCallBack);
                    if (e.getMessage() != null)
                        Logger.t(TAG).e(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String res = responseBody.string();
                        RefreshInsTokenBean refreshInsTokenBean = null;
                        try {
                            refreshInsTokenBean = JSON.parseObject(res, RefreshInsTokenBean.class);
                        } catch (Exception e) {
                            if (errorCallBack != null)
                                errorCallBack.error(e);
                            if (e.getMessage() != null)
                                Logger.t(TAG).e(e.getMessage());
                        }
                        if (refreshInsTokenBean != null && !TextUtils.isEmpty(refreshInsTokenBean.getAccess_token())) {
                            Logger.d("RefreshLongAccessToken received");
                            CacheUtils.getInstance().putInstagramAccessToken(refreshInsTokenBean.getAccess_token(), refreshInsTokenBean.getExpires_in());
                        }
                    }
                }
            });
    }


    /**
     * Null-safe delivery of a network failure to the caller's callback.
     */
    private static void callBack(IOException e, ErrorCallBack callBack) {
        if (callBack != null)
            callBack.error(e);
    }

    /**
     * Receives network or JSON parse exceptions; the public methods accept a null callback and
     * then report nothing.
     */
    public interface ErrorCallBack {
        void error(Exception e);
    }
}
