package com.peldavik.securityschool.utils;

import com.google.gson.Gson;

/**
 * JSON text to objects and back (Gson). parse gives null for empty text.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
