/*
 * Builds the shared HTTP stack for API calls. createRetrofitBuilder returns a fresh Retrofit
 * builder each time, but every builder is wired to the single lazily created OkHttpClient in
 * HttpClient. Responses are parsed by Gson, and the result wrapper types go through custom
 * deserializers. RxJava2 call adapters are attached so service methods can return Rx types.
 * Callers add the base URL and create their service interfaces themselves.
 */
package com.ralrofen.common.net.helper

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.ralrofen.common.R
import com.ralrofen.common.net.factory.SafeGsonConverterFactory
import com.ralrofen.common.net.interceptor.BlockActionInterceptor
import com.ralrofen.common.net.interceptor.RecaptchaInterceptor
import com.ralrofen.common.net.interceptor.TokenInterceptor
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.result.HttpResultExt
import com.ralrofen.common.net.result.Result
import com.ralrofen.common.net.ssl.SSLContextFactory
import com.ralrofen.common.net.ssl.SimpleX509TrustManager
import com.ralrofen.common.net.ssl.TrustedHostnameVerifier
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.utils.Flog
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import unnamed.DebugInit

object ApiHelper {

    /**
     * Gson maps snake_case JSON keys to camelCase fields and leaves HTML characters unescaped in
     * output.
     */
    fun createRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .client(HttpClient.CLIENT)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(SafeGsonConverterFactory.create(GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(HttpResult::class.java, CustomDeserializer<HttpResult<*>>())
                .registerTypeAdapter(HttpResultExt::class.java, CustomDeserializer<HttpResultExt<*>>())
                .registerTypeAdapter(Result::class.java, CustomDeserializer<Result>())
                .disableHtmlEscaping()
                .create()
            ))
    }

    object HttpClient {
        /**
         * Built on first access only; Kotlin's default lazy is synchronized, so concurrent first
         * callers still share one instance.
         */
        val CLIENT: OkHttpClient by lazy { createHttpClient() }

        private fun createHttpClient(): OkHttpClient {
            val dispatcher = Dispatcher()
            // Up to 64 calls run at once overall and 15 per host; further calls wait in the
            // dispatcher queue.
            dispatcher.maxRequests = 64
            dispatcher.maxRequestsPerHost = 15

            val builder = OkHttpClient.Builder()
                .also {
                    it.connectTimeout(20, TimeUnit.SECONDS)
                    it.readTimeout(30, TimeUnit.SECONDS)
                    it.writeTimeout(60, TimeUnit.SECONDS)
                    it.dispatcher(dispatcher)
                    // Application interceptors run in the order added: token, then reCAPTCHA, then
                    // the optional block-action one, then any debug interceptors. Each later one
                    // sees the request as changed by the earlier ones.
                    it.addInterceptor(TokenInterceptor())
                    it.addInterceptor(RecaptchaInterceptor())
                    // The block-action interceptor is added only when the need_chat_room boolean
                    // resource is true.
                    if (boolean(R.bool.need_chat_room)) {
                        it.addInterceptor(BlockActionInterceptor())
                    }

                }
            DebugInit.debugInterceptorList.forEach {
                builder.addInterceptor(it)
            }

                builder.retryOnConnectionFailure(true)

            // If any step here throws, the message is logged and the client is still built with
            // whatever was applied before the failure. For example, if makeContext throws, the
            // connection specs and hostname verifier are kept but OkHttp's default socket factory
            // stays.
            try {
                // Allowing CLEARTEXT alongside MODERN_TLS lets the client reach both https and
                // plain http URLs.
                val specs = arrayListOf(
                    ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.CLEARTEXT
                )

                builder.connectionSpecs(specs)
                val trustedVerifier = TrustedHostnameVerifier.getTrustedVerifier();
                builder.hostnameVerifier(trustedVerifier);
                val sslSocketFactory = SSLContextFactory.getInstance().makeContext().socketFactory
                builder.sslSocketFactory(sslSocketFactory, SimpleX509TrustManager())
            } catch (e: Exception) {
                Flog.e(e.message)
            }

            return builder.build()
        }
    }
}
