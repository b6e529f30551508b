/*
 * Turns parallel key and value lists into a JSON object for request bodies: GetStringToList packs
 * the keys, and GetStringJsonObj pairs them with values by position.
 */
package com.telnenor.news.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the JSON body of a POST from a list of keys and the values in the same order.
 */
public class LoadDataPostJsonObject {

    private static LoadDataPostJsonObject instance;

    public static synchronized LoadDataPostJsonObject getInstance() {
        if (instance == null) {
            instance = new LoadDataPostJsonObject();
        }
        return instance;
    }

    public List<String> GetStringToList(String... keys) {
        return Arrays.asList(keys);
    }

    public JSONObject GetStringJsonObj(List<String> keys, Object... values) {
        // The true argument keeps insertion order, so fields come out in key order.
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keys.size(); i++) {
            // A key with no value at its index gets null, and extra values are dropped; e.g. keys
            // [a, b, c] with values (1, 2) give a=1, b=2, c=null.
            object.put(keys.get(i), i < values.length ? values[i] : null);
        }
        return object;
    }
}
