/*
 * Retrofit converter that reads each response body as text once and, for types extending Result,
 * checks the envelope's code before full parsing. Request bodies use the stock Gson factory.
 */
package com.ralrofen.common.net.factory

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrofen.common.net.exception.ApiException
import com.ralrofen.common.net.helper.next
import com.ralrofen.common.net.result.Result
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson conversion where a server envelope with an error code becomes an ApiException (code, msg)
 * before its data is read into the success type.
 */
class SafeGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    private val gsonFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // Adapter for the exact declared type, generics included, built once per converter rather
        // than per response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        val isEnvelope = Result::class.java.isAssignableFrom(TypeToken.get(type).rawType)
        return Converter<ResponseBody, Any> { body ->
            body.use {
                // Read into a string so it can be parsed twice: first as the bare envelope, then
                // as the target type.
                val json = it.string()
                if (isEnvelope) {
                    val result = gson.fromJson(json, Result::class.java)
                    // Thrown before the data is parsed, so an error reply with badly shaped data
                    // still yields its code and msg.
                    if (!next(result)) throw ApiException(result.code, result.msg)
                }
                adapter.fromJson(json)
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
        gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        fun create(gson: Gson) = SafeGsonConverterFactory(gson)
    }
}
