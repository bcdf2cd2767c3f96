/*
 * Parses JSON into a given class using one lazily created Gson instance. Any exception during
 * creation or parsing is printed and yields null instead of propagating.
 */
package com.app.tianqi.zwtj.components.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @Description:json 解析工具类
 */

public class JsonUtil {
    private static Gson mGson = null;

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            if (mGson == null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                mGson = gsonBuilder.create();
            }
            // Malformed input throws inside the try, so callers receive null and must check for
            // it.
            t = mGson.fromJson(json, classOfT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
