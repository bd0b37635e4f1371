/*
 * Plugs fastjson into Retrofit in both directions. responseBodyConverter reads each body fully as
 * text, returning that text for String results and otherwise parsing it into the requested type.
 * requestBodyConverter turns any @Body value into a JSON request body.
 */
package com.norrovel.dating.lib.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * JSON through fastjson: response bodies into beans (String as the raw text; fields without a
 * setter are filled too), @Body objects into JSON.
 */
public class CustomConverterFactory extends Converter.Factory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static CustomConverterFactory create() {
        return new CustomConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null declines the type, so Retrofit looks to another factory to supply raw
        // ResponseBody results.
        if (type == ResponseBody.class) return null;
        return body -> {
            String text = body.string();
            // SupportNonPublicField lets fastjson fill non-public fields, not only those with a
            // public setter.
            return type == String.class ? text : JSON.parseObject(text, type, Feature.SupportNonPublicField);
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every type is accepted, so any @Body is serialized by fastjson and sent with the UTF-8
        // JSON content type.
        return value -> RequestBody.create(JSON_TYPE, JSON.toJSONString(value));
    }
}
