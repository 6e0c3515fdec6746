/*
 * Shares one eagerly built Gson through a singleton, so every conversion uses Gson's default
 * settings.
 */
package tv.zenlemex.core.util;

import com.google.gson.Gson;

/** JSON through one Gson. */
public class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Takes a reflected Type so generic targets such as lists keep their element type.
     */
    public <T> T fromJson(String json, java.lang.reflect.Type type) {
        return gson.fromJson(json, type);
    }
}
