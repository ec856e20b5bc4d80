package com.synerex.kids.certificate.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson reading of server data: objects by class or by a TypeToken's type, and one member of an
 * object as JSON text.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** The object the JSON text describes; null for empty or malformed text. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (ValidationUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            AppLogger.error("JsonUtil", "parse " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    /** The value of the given type (such as a list from a TypeToken); null for empty or malformed text. */
    public static Object parseObject(String json, Type type) {
        if (ValidationUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            AppLogger.error("JsonUtil", "parse " + type + ": " + e);
            return null;
        }
    }

    /**
     * The member of a JSON object: its text for a string, its JSON for anything else; null when
     * the text is not an object or has no such member.
     */
    public static String getJsonString(String json, String key) {
        if (ValidationUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            AppLogger.error("JsonUtil", "member " + key + ": " + e);
            return null;
        }
    }
}
