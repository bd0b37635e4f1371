package com.ralrofen.common.net.helper

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.ralrofen.common.net.exception.ErrorCode
import java.lang.reflect.Type

/**
 * Reads a reply envelope; the data of an error reply (often "" or [] where an object is expected)
 * is dropped instead of failing the parse.
 */
class CustomDeserializer<T> : JsonDeserializer<T> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        val obj = json.asJsonObject
        if (obj.get("code")?.asInt != ErrorCode.SUCCESS.code) obj.remove("data")
        return gson.fromJson(obj, typeOfT)
    }

    // the reply's own field names, as ApiHelper's Gson reads them (user_id, photo_cnt ...)
    private companion object {
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping().create()
    }
}
