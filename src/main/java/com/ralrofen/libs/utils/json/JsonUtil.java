/*
 * Sends every conversion through one Gson built once at class load, whose exclusion strategy drops
 * fields annotated GsonIgnore.
 */
package com.ralrofen.libs.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * One Gson for the app. Fields marked {@link GsonIgnore} are skipped. A null or empty string
 * gives null; malformed JSON throws JsonSyntaxException.
 */
public final class JsonUtil {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // setExclusionStrategies applies to both writing and parsing, so such a field
                    // is neither written nor filled in.
                    return f.getAnnotation(GsonIgnore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No whole class is skipped.
                    return false;
                }
            })
            .create();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Takes a Type, such as a TypeToken's, for generic targets like a list of objects.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        // A null object gives the string null.
        return GSON.toJson(object);
    }
}
