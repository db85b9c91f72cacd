package com.talbetia.repair.util;

import com.b.a.d_2;
import com.b.a.f;
import com.b.a.g;
import com.b.a.t;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final f gson = new f();
    private static final f gsonUpperCamel = new g().a(
            d_2.UPPER_CAMEL_CASE)
            .a();

    public static String toJson(Object object) {
        return toJson(object, gson);
    }

    private static String toJson(Object object, f g) {
        // Null serializes to "{}", not "null".
        if (object == null) {
            return "{}";
        } else {
            return g.a(object);
        }
    }

    /**
     * clazz may be a Class or any Type. Empty input, Void, or a parse exception of type t all give
     * null.
     */
    public static <T> T fromJson(String json, Object clazz) {
        return fromJson(gson, json, clazz);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(f g, String json, Object clazz) {
        T obj = null;
        if (org.apache.a.a.c.b(json)) {
            obj = null;
        } else {
            try {
                // Void and String are tested before Type because every Class is also a Type.
                // Without this order, String.class would go to the parser instead of returning the
                // raw text.
                if (clazz == Void.class) {
                    obj = null;
                } else if (clazz == String.class) {
                    obj = (T) json;
                } else if (clazz instanceof Type) {
                    obj = g.a(json, (Type) clazz);
                } else if (clazz instanceof Class) {
                    obj = g.a(json, (Class<T>) clazz);
                } else {
                    // unknown target type: hand back the raw text
                    obj = (T) json;
                }
            } catch (t e) {
                e.printStackTrace();
                obj = null;
            }
        }
        return obj;
    }

    /**
     * Returns null for empty input or JSON that cannot be parsed. A missing key gives "" from
     * optString.
     */
    public static String getJsonString(String jsonText, String key){
        if(org.apache.a.a.c.b(jsonText)){
            return null;
        }

        String value = null;
        try {
            JSONObject json = new JSONObject(jsonText);
            value = json.optString(key);
        } catch (JSONException ignore) {

        }
        return value;
    }
}
