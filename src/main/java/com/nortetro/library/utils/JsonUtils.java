package com.nortetro.library.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON conversion through Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String b2Json(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null for null, empty or invalid JSON; never throws.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a JSON array with a list type such as new TypeToken<List<X>>(){}.getType(); null for empty input.
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
