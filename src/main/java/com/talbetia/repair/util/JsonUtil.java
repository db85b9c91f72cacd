/*
 * Converts objects to JSON and parses JSON text into a Class or a Type with Gson, and reads a
 * single string value from a JSON object with org.json. Public methods use the default-naming Gson
 * instance. Empty input and parse errors become null, not exceptions.
 */
package com.talbetia.repair.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final Gson gson = new Gson();
    private static final Gson gsonUpperCamel = new GsonBuilder().setFieldNamingPolicy(
            FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create();

    public static String toJson(Object object) {
        return toJson(object, gson);
    }

    private static String toJson(Object object, Gson g) {
        // Null is serialized as an empty JSON object, not as the text null.
        if (object == null) {
            return "{}";
        } else {
            return g.toJson(object);
        }
    }

    /**
     * clazz may be a Class or any Type. Empty input, Void, or a JsonSyntaxException all give
     * null.
     */
    public static <T> T fromJson(String json, Object clazz) {
        return fromJson(gson, json, clazz);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(Gson g, String json, Object clazz) {
        T obj = null;
        if (StringUtils.isEmpty(json)) {
            obj = null;
        } else {
            try {
                // Void is checked first so that a caller expecting no body gets null even for
                // non-empty input.
                if (clazz == Void.class) {
                    obj = null;
                } else if (clazz == String.class) {
                    // A String target returns the input text itself, unparsed, so JSON quoting is
                    // not removed.
                    obj = (T) json;
                } else if (clazz instanceof Type) {
                    // Class implements Type, so both plain classes and generic types built with
                    // Gson's TypeToken reach this branch.
                    obj = g.fromJson(json, (Type) clazz);
                } else if (clazz instanceof Class) {
                    obj = g.fromJson(json, (Class<T>) clazz);
                } else {
                    // unknown target type: hand back the raw text
                    obj = (T) json;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                obj = null;
            }
        }
        return obj;
    }

    /**
     * Returns null for empty or malformed text; for a missing key optString gives an empty string,
     * and a number or boolean value comes back as its text form.
     */
    public static String getJsonString(String jsonText, String key){
        if(StringUtils.isEmpty(jsonText)){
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
