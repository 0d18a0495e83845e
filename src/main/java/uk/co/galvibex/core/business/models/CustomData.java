/*
 * Wraps a map of raw JSON elements keyed by string and turns one entry into a typed object on
 * demand. A typed lookup takes its key from the CustomDataKey annotation on the requested
 * CustomDataEntry class and parses that entry with the shared Gson instance; a missing key is
 * logged and yields null.
 */
package uk.co.galvibex.core.business.models;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.Map;

import uk.co.galvibex.core.utils.GsonUtil;

public class CustomData {

    @Expose
    public Map<String, JsonElement> mMap;

    public CustomData() {
    }

    public CustomData(Map<String, JsonElement> map) {
        mMap = map;
    }

    public <T extends CustomDataEntry> boolean has(Class<T> clazz) {
        // The class must carry @CustomDataKey, otherwise getAnnotation returns null and this
        // throws.
        return has(clazz.getAnnotation(CustomDataKey.class).value());
    }

    public boolean has(String key) {
        return mMap.containsKey(key);
    }

    @Nullable
    public JsonElement get(String key) {
        return mMap.get(key);
    }

    @Nullable
    public <T extends CustomDataEntry> T get(Class<T> clazz) {
        String key = clazz.getAnnotation(CustomDataKey.class).value();
        if (has(key)) {
            return GsonUtil.getGSON().fromJson(mMap.get(key), clazz);
        } else {
            Log.d(CustomData.class.getSimpleName(), "Key not found, cannot create class: " + clazz.getSimpleName());
            return null;
        }
    }
}
