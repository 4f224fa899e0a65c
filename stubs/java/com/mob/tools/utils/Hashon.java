// Stand-in for MobTools' Hashon (outside code): JSON text <-> HashMap (objects become HashMap,
// arrays ArrayList, numbers Integer/Long/Double as org.json reads them).
package com.mob.tools.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Hashon {

    public HashMap<String, Object> fromJson(String json) throws Throwable {
        return toMap(new JSONObject(json));
    }

    public String fromHashMap(HashMap<String, Object> map) {
        return toJson(map).toString();
    }

    private static HashMap<String, Object> toMap(JSONObject o) throws Throwable {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            map.put(k, toValue(o.get(k)));
        }
        return map;
    }

    private static Object toValue(Object v) throws Throwable {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++) {
                list.add(toValue(a.get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    private static Object toJson(Object v) {
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                try {
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                } catch (Throwable ignored) {
                }
            }
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object item : (List<?>) v) {
                a.put(toJson(item));
            }
            return a;
        }
        return v == null ? JSONObject.NULL : v;
    }
}
