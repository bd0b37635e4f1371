/*
 * Feeds replies and failures through HttpResultSubscriber and records which callbacks run, in
 * order. reply turns raw JSON into an HttpResult through SafeGsonConverterFactory, using the
 * generic type taken from typeHolder. run subscribes with callbacks that append "ok", "failed
 * <code>" and "finish".
 */
package com.ralrofen.common.net

import com.google.gson.Gson
import com.ralrofen.common.data.entity.BooleanEntity
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.factory.SafeGsonConverterFactory
import com.ralrofen.common.net.result.HttpResult
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.BaseApplication
import io.reactivex.Flowable
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** How a reply or a failure reaches the callbacks of one request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class HttpResultSubscriberTest {

    /**
     * The converter needs the full generic type HttpResult<BooleanEntity>. A class literal cannot
     * carry it, so it is read from typeHolder's declared return type. Retrofit is built only
     * because responseBodyConverter asks for an instance, and Retrofit.Builder requires a base
     * URL. No request is made.
     */
    private fun reply(json: String): HttpResult<BooleanEntity> {
        val type = HttpResultSubscriberTest::class.java.getDeclaredMethod("typeHolder").genericReturnType
        val converter = SafeGsonConverterFactory.create(Gson())
            .responseBodyConverter(type, arrayOf(), Retrofit.Builder().baseUrl("http://127.0.0.1/").build())
        @Suppress("UNCHECKED_CAST")
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json)) as HttpResult<BooleanEntity>
    }

    /**
     * Never called; only its generic return type is read by reflection.
     */
    @Suppress("unused")
    private fun typeHolder(): HttpResult<BooleanEntity>? = null

    private fun run(source: Flowable<HttpResult<BooleanEntity>>): List<String> {
        val calls = mutableListOf<String>()
        source.subscribe(HttpResultSubscriber<BooleanEntity>(null, { calls += "ok" }, { e: ApiException -> calls += "failed ${e.code}" }, { calls += "finish" }))
        return calls
    }

    @Test
    fun successReplyGivesItsData() {
        // Code 200 with an object in data runs the success callback, then finish.
        assertEquals(listOf("ok", "finish"), run(Flowable.fromCallable { reply("""{"code":200,"msg":"success","data":{}}""") }))
    }

    @Test
    fun errorReplyFailsWithItsCodeEvenWhenDataHasAnotherShape() {
        // data is an array where BooleanEntity is an object. The result must still be a failure
        // carrying the reply's code, not a parse error.
        assertEquals(listOf("failed 30001007", "finish"),
            run(Flowable.fromCallable { reply("""{"code":30001007,"msg":"User is invalid.","data":[]}""") }))
    }

    @Test
    fun ioFailureFailsWithTheNetworkCode() {
        // An IOException becomes a failure with ERROR_IO_FAILED's code, then finish.
        assertEquals(listOf("failed ${ErrorCode.ERROR_IO_FAILED.code}", "finish"), run(Flowable.error(IOException("down"))))
    }
}
