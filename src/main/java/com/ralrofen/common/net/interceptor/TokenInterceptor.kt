/*
 * Signs and authenticates each request whose URL starts with Host.API_URL, and passes requests to
 * other hosts through unchanged. intercept adds device, nonce, timestamp and signature headers
 * through addHeaders, then attaches the stored access token. When no token is stored and the
 * request is not the token endpoint, it fetches a token first. processResult sends the request and
 * parses the buffered body as a Result; on ERROR_TOKEN_INVALID it either resends with a newer
 * stored token or refreshes the token and resends. Token checks and replacements in both methods
 * run inside blocks synchronized on BaseApplication.gContext, so they never overlap within this
 * class.
 */
package com.ralrofen.common.net.interceptor

import android.text.TextUtils
import com.ralrofen.common.data.entity.AccessToken
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.Host
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.HttpParam
import com.ralrofen.common.net.result.Result
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.AppUtil
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.UUID
import kotlin.random.asKotlinRandom
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TokenInterceptor : Interceptor {

    companion object {
        init {
            // The companion object is initialized with the class, so the native library is loaded
            // before any intercept call can reach the external signing methods.
            System.loadLibrary("common")
        }

        /**
         * A single SecureRandom adapted to kotlin.random, used only to draw the nonce in
         * addHeaders.
         */
        private val nonceRandom = SecureRandom().asKotlinRandom()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var builder = originalRequest.newBuilder()

        // 非自家服务过来的请求直接执行
        if (originalRequest.url().toString().startsWith(Host.API_URL).not()) {
            return chain.proceed(builder.build())
        }
        // The nonce, timestamp and signature are computed here once, and the signing branch
        // depends on whether this is the token endpoint.
        builder = addHeaders(builder, isTokenUrl(originalRequest.url().toString()))
        builder.addHeader("Connection", "close")

        // This path assumes that isLogin implies a stored token with a non-null accessToken;
        // otherwise the !! operators throw a NullPointerException.
        if (UserManager.getInstance().isLogin()) {
            //已登录 请求头自动添加Token
            builder.addHeader("Token", UserManager.getInstance().getAccessToken()!!.accessToken!!)
            return processResult(builder.build(), chain)
        }
        // This is the same lock that processResult takes, so fetching a token here and refreshing
        // it there never interleave.
        synchronized(BaseApplication.gContext) {
            // Token endpoint requests skip this block and go out at the final proceed with only
            // the signed headers.
            if (isTokenUrl(originalRequest.url().toString()).not()) {
                // token不存在  用户未登录
                var success: Boolean
                // success starts true when a token is already stored, and in that case no fetch is
                // made.
                success = UserManager.getInstance().getAccessToken() != null
                if (success.not()) {
                    // With no extra parameters, the token call asks for a fresh token; its
                    // callbacks set the local flag and store the token.
                    ApiService.getApi()
                        .getToken(HttpParam.valueOf())
                        .subscribe(
                            HttpResultSubscriber<AccessToken>(
                                success = {
                                    success = true
                                    UserManager.getInstance().setAccessToken(it)
                                },
                                error = {
                                    success = false
                                }
                            )
                        )
                }
                // A token header is added only when the success callback set the flag and a token
                // is actually stored.
                return if (UserManager.getInstance().getAccessToken() != null && success) {
                    // The builder is rebuilt from the original request, which drops Connection:
                    // close and produces a new nonce, timestamp and signature; header() then sets
                    // the single Token value.
                    builder = originalRequest.newBuilder()
                    builder = addHeaders(builder, isTokenUrl(originalRequest.url().toString()))
                    processResult(
                        builder
                            .header(
                                "Token",
                                UserManager.getInstance().getAccessToken()!!.accessToken!!
                            )
                            .build(),
                        chain
                    )
                } else {
                    // Without a token, the request still goes out with the signed headers added
                    // above.
                    chain.proceed(builder.build())
                }
            }
            return chain.proceed(builder.build())
        }
    }

    /**
     * 添加设备标识等请求头
     */
    private fun addHeaders(builder: Request.Builder, isTokenUrl: Boolean): Request.Builder {
        builder.addHeader("devicetype", "2")
        builder.addHeader("clientversion", AppUtil.getVersionName())
        // getDeviceUUID falls back to a new random id whenever the cached value is null or empty,
        // so this header is always a UUID string.
        builder.addHeader("UUID", getDeviceUUID().toString())
        builder.addHeader(
            "devicetoken",
            SharedPreferenceUtil.get("KEY_FIRE_BASE_TOKEN", "")
        )
        // The nonce is drawn from 1000 to 9999 inclusive, and the timestamp is in whole seconds;
        // for example, 1700000000123 ms becomes 1700000000.
        val nonce = (1000..9999).random(nonceRandom)
        val timestamp = System.currentTimeMillis() / 1000
        builder.addHeader("nonce", nonce.toString())
        builder.addHeader("Timestamp", timestamp.toString())
        // The token endpoint is signed with the key and the secret and also carries AppId; every
        // other request is signed with the key alone.
        if (isTokenUrl) {
            builder.addHeader("AppId", "YOUR_APP_ID")
            builder.addHeader(
                "Signature",
                signatureFromJNI(
                    timeStamp = timestamp.toString(),
                    nonce = nonce.toString(),
                    key = "YOUR_APP_ID",
                    secret = "YOUR_APP_SECRET"
                )
            )
        } else {
            builder.addHeader(
                "Signature",
                signatureCommonFromJNI(
                    timeStamp = timestamp.toString(),
                    nonce = nonce.toString(),
                    key = "YOUR_APP_ID"
                )
            )
        }
        return builder
    }

    /**
     * The id is created on first use and stored in CacheManager, so later requests send the same
     * id for as long as the cache keeps it.
     */
    private fun getDeviceUUID(): String? {
        var uuid: String? = CacheManager.getInstance().get("UUID") as String?
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString()
            CacheManager.getInstance().put("UUID", uuid)
        }
        return uuid
    }

    private fun processResult(request: Request, chain: Interceptor.Chain): Response {
        var response = chain.proceed(request.newBuilder().build())
        val responseBody = response.body() ?: return response

        val source = responseBody.source()
        // This loads the whole body into the source buffer, and clone() below reads a copy, so the
        // returned response body can still be read by the caller.
        source.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source.buffer

        var charset: Charset? = StandardCharsets.UTF_8
        val contentType = responseBody.contentType()
        if (contentType != null) {
            // The charset comes from the Content-Type when present, with UTF-8 as the fallback.
            charset = contentType.charset(StandardCharsets.UTF_8)
        }
        if (charset == null) return response

        // A body that does not parse as a Result yields null, and then no token handling happens.
        val result = runCatching {
            JsonUtil.fromJson(buffer.clone().readString(charset), Result::class.java)
        }.getOrNull()
        synchronized(BaseApplication.gContext) {
            //本地是否存在token
            val requestToken = request.header("Token")
            val localToken = UserManager.getInstance().getAccessToken()?.accessToken

            //本地存在token, 而且已经登录了 (为空肯定是直接true, token相等也不用重新刷新token)
            if (requestToken != null && localToken != null && requestToken != localToken &&
                result?.code == ErrorCode.ERROR_TOKEN_INVALID.code
            ) {
                val builder = request.newBuilder()
                val realToken = UserManager.getInstance().getAccessToken()?.accessToken
                return chain.proceed(builder.header("Token", realToken.toString()).build())
            } else if (result?.code == ErrorCode.ERROR_TOKEN_INVALID.code) {
                var success = false
                ApiService.getApi().getToken(
                    HttpParam.valueOf(
                        Pair("refresh_token", UserManager.getInstance().getAccessToken()?.refreshToken.toString()),
                        Pair("grant_type", "refresh_token")
                    )
                ).subscribe(
                    HttpResultSubscriber<AccessToken>(
                        success = {
                            success = true
                            UserManager.getInstance().setAccessToken(it)
                        },
                        error = {
                            success = false
                            UserManager.getInstance().setAccessToken(null)
                        }
                    )
                )
                // The request is retried only when the refresh callback set the flag and a token
                // is stored; otherwise the first response is returned.
                if (UserManager.getInstance().getAccessToken() != null && success) {
                    // Built from the sent request, so the retry keeps its signature and device
                    // headers with the new Token.
                    val builder = request.newBuilder()
                    // header() replaces the old Token, while the nonce and signature of the first
                    // attempt are reused.
                    response = chain.proceed(
                        builder.header(
                            "Token",
                            UserManager.getInstance().getAccessToken()?.accessToken.toString()
                        )
                            .build().newBuilder().build()
                    )
                }
            }
        }
        return response
    }

    /**
     * These signing functions are provided by the native "common" library loaded in the companion
     * object.
     */
    private external fun signatureFromJNI(
        timeStamp: String,
        nonce: String,
        key: String,
        secret: String
    ): String

    private external fun signatureCommonFromJNI(
        timeStamp: String,
        nonce: String,
        key: String
    ): String

    private fun isTokenUrl(url: String): Boolean {
        // This is a prefix match, so the token URL with a query string still counts as the token
        // endpoint.
        return url.startsWith(Host.API_URL + "v1/access_token")
    }
}
