package com.norrovel.dating.lib.http;

import android.text.TextUtils;
import android.util.Log;

import com.norrovel.dating.lib.constant.HttpConstant;
import com.norrovel.dating.lib.utils.HttpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptor of the client LoggingInterceptor logs in again with: it signs the requests to
 * BASE_URL like the others, but leaves the responses alone (no session-expiry handling, so a
 * re-login can't loop), logging the request line unless the level is NONE.
 */
public class ReLoginInterceptor implements Interceptor {
    public enum Level { NONE, BASIC }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!TextUtils.isEmpty(HttpConstant.APP_CHECK_ID) && request.url().toString().startsWith(HttpConstant.BASE_URL)) {
            request = HttpUtils.makeHead(chain).build();
        }
        if (level != Level.NONE) Log.d("ReLoginInterceptor", "--> " + request.method() + ' ' + request.url());
        return chain.proceed(request);
    }
}
