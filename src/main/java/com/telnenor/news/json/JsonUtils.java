/*
 * Thin wrappers over fastjson's JSON that serialize any object or parse text into a given class;
 * null or empty text returns null before parsing.
 */
package com.telnenor.news.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * fastjson shortcuts.
 */
public class JsonUtils {

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /** The object, or null for an empty text. */
    public static <T> T getObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
