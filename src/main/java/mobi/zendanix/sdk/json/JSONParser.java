package mobi.zendanix.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.util.Logger;

/**
 * Fills the {@link JSONField} fields of a class, its superclasses' too, from a JSON object. Field
 * types: String, boolean, int, double, and List of such objects. Keys that are absent leave the
 * field as it is.
 */
public class JSONParser {
    /**
     * Null when the text is null or not a JSON object of that shape.
     */
    public static <T> T parse(Class<T> type, String json) {
        if (json == null) {
            return null;
        }
        try {
            return parse(type, new JSONObject(json));
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    private static <T> T parse(Class<T> type, JSONObject json) throws Exception {
        T object = type.getDeclaredConstructor().newInstance();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JSONField key = field.getAnnotation(JSONField.class);
                if (key == null || !json.has(key.value())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(object, value(field, json, key.value()));
            }
        }
        return object;
    }

    private static Object value(Field field, JSONObject json, String key) throws Exception {
        Class<?> type = field.getType();
        if (type == String.class) {
            return json.getString(key);
        } else if (type == boolean.class) {
            return json.getBoolean(key);
        } else if (type == int.class) {
            return json.getInt(key);
        } else if (type == double.class) {
            return json.getDouble(key);
        } else if (type == List.class) {
            Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            JSONArray array = json.getJSONArray(key);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parse(itemType, array.getJSONObject(i)));
            }
            return list;
        }
        throw new JSONException("Unsupported field type: " + field);
    }
}
