package com.quavafen.page.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Parses a JSON array into a list of the given element type. Gives null for a "null" document.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
