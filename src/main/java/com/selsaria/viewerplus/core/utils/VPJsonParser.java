/*
 * Converts JSON object text into nested Java maps and lists by walking each value recursively.
 */
package com.selsaria.viewerplus.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON text into maps and lists; other values keep their JSON type (a quoted number stays a
 * String).
 */
public class VPJsonParser {

    public static Map<String, Object> jsonToMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Malformed text yields an empty map instead of an exception, so callers can't tell it
            // apart from "{}".
            return new HashMap<String, Object>();
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Key order is not kept, since the result is a HashMap.
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSON null becomes Java null; e.g. {"a":[1,{"b":null}]} gives a list holding 1 and a map
        // with b mapped to null.
        return value == JSONObject.NULL ? null : value;
    }
}
