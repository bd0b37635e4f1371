/*
 * Re-sends an API request after a reCAPTCHA check when the server's JSON reply has a "code" equal
 * to ERROR_NEED_VERIFY_RECAPTCHA and a "data" object with a "siteKey". intercept reads a copy of
 * the body and, when these conditions hold, blocks the OkHttp thread with runBlocking while
 * verifyRecaptcha runs. verifyRecaptcha accepts a cached "recaptchaCache" token. Otherwise it
 * shows RecaptchaDialog on the main thread, gets a SafetyNet token and posts it to the server. The
 * original request is sent again only when shouldProceed ends up true, and otherwise the first
 * response is returned.
 */
package com.ralrofen.common.net.interceptor

import com.google.android.gms.safetynet.SafetyNet
import com.google.gson.JsonObject
import com.ralrofen.common.dialog.RecaptchaDialog
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.Host
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.ActivityStackManager
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.cache.CacheManager
import com.ralrofen.libs.utils.json.JsonUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.coroutines.resume

class RecaptchaInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (!request.url().toString().startsWith(Host.API_URL)) {
            return chain.proceed(builder.build())
        }
        val response = chain.proceed(builder.build())
        val body = response.body() ?: return response
        val source = body.source()
        source.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer: Buffer = source.buffer
        // The charset comes from the Content-Type header, with UTF-8 used when the header or its
        // charset parameter is absent.
        var charset: Charset? = StandardCharsets.UTF_8
        val contentType = body.contentType()
        if (contentType != null) {
            charset = contentType.charset(StandardCharsets.UTF_8)
        }
        if (charset == null) return response;
        // Reading from a clone leaves the source buffer unread, so the returned response still
        // delivers its full body to the caller.
        val bodyString = buffer.clone().readString(charset!!)
        // A null parse result means the body is not handled here, and the response passes through
        // as is.
        val data = JsonUtil.fromJson(bodyString, JsonObject::class.java) ?: return response
        if (data.has("code") && data.has("data")) {
            val code = data["code"].asInt
            if (code != ErrorCode.ERROR_NEED_VERIFY_RECAPTCHA.code) {
                return response
            }
            val jsonObject = data["data"].asJsonObject
            if (!jsonObject.has("siteKey")) {
                return response
            }
            // Locking on the application context makes concurrent requests that all hit this code
            // run their checks one at a time, so a later one can find the token cached by an
            // earlier one.
            synchronized(BaseApplication.gContext) {
                // With no current activity there is nowhere to show the dialog, so the server's
                // reply is returned as is.
                if (ActivityStackManager.getInstance().currentActivity() == null) {
                    return response
                }
                val siteKey = jsonObject["siteKey"].asString
                return runBlocking {
                    verifyRecaptcha(siteKey, request, chain, response)
                }
            }
        } else {
            return response
        }
    }

    /**
     * Suspends until the dialog's callback resumes with true. If the launched coroutine throws,
     * for example when currentActivity is null at the !!, the exception handler resumes with false
     * instead.
     */
    private suspend fun showRecaptchaCheck() =
        suspendCancellableCoroutine<Boolean> { continuation ->
            val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                continuation.resume(false)
            }
            CoroutineScope(Dispatchers.Main + exceptionHandler).launch {
                val currentActivity = ActivityStackManager.getInstance().currentActivity()!!
                RecaptchaDialog(currentActivity) {
                    continuation.resume(true)
                }.show()
            }
        }


    private suspend fun verifyRecaptcha(
        siteKey: String,
        request: Request,
        chain: Interceptor.Chain,
        response: Response
    ): Response {
        // Changed only by the cache check or by the postRecaptcha success callback, and read once
        // at the end.
        var shouldProceed = false
        // A cached token skips the recaptcha check
        val recaptchaCache: String?= CacheManager.getInstance().get("recaptchaCache") as String?
        if (!recaptchaCache.isNullOrEmpty()) {
            shouldProceed = true;
        } else if (showRecaptchaCheck() && ActivityStackManager.getInstance().currentActivity() != null) {
            val currentActivity = ActivityStackManager.getInstance().currentActivity()!!
            // await suspends until the SafetyNet task completes, and a failed task makes await
            // throw out of runBlocking and intercept.
            val tokenResult = SafetyNet.getClient(currentActivity)
                .verifyWithRecaptcha(siteKey).await().tokenResult
            if (!tokenResult.isNullOrEmpty()) {
                // On success the token is stored under "recaptchaCache" with the value 60 passed
                // to put, so later checks skip the dialog while the cache holds it.
                ApiService.getApi().postRecaptcha(tokenResult)
                    .subscribe(HttpResultSubscriber(null, {
                        shouldProceed = true;
                        CacheManager.getInstance().put("recaptchaCache", tokenResult, 60)
                    }, { e ->
                        shouldProceed = false
                    }))
            }
        }
        if (shouldProceed) {
            // A fresh copy of the original request goes down the chain again, and the new response
            // replaces the one that asked for verification.
            return chain.proceed(request.newBuilder().build())
        }
        return response
    }

    companion object {
        const val TAG: String = "RecaptchaInterceptor"
    }
}
