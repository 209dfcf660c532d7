package com.n.net;

import com.google.gson.Gson;

/**
 * JSON text to response beans through Gson: public fields by name, nested lists, and the bean's
 * no-argument constructor runs first, so its defaults stay for fields the JSON lacks.
 */
public class JsonParse {
    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * Returns null for empty or malformed text instead of throwing.
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            // Empty text already gives null from Gson itself. Only malformed text reaches the
            // catch.
            return GSON.fromJson(json, cls);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
