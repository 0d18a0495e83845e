/*
 * Lazily created singleton that turns objects into JSON with the shared Gson and keeps the text in
 * private shared preferences. The store name picks the preferences file and the key picks the
 * entry in it. The two-argument forms use the name as the key too, so a group saved as "cart" sits
 * under key "cart" in file "cart". Every write uses commit, so it is on disk when the call
 * returns.
 */
package uk.co.galvibex.core.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import uk.co.galvibex.core.utils.GsonUtil;

/**
 * Keeps objects as JSON in the app's shared preferences, one preferences file per store name.
 */
public class DataStore {

    private static DataStore sInstance;

    public static synchronized DataStore getInstance() {
        if (sInstance == null) {
            sInstance = new DataStore();
        }
        return sInstance;
    }

    /**
     * The framework's current application context is looked up on each use, so a framework set
     * up again (a new host application) gets its own preferences.
     */
    private SharedPreferences getPreferences(String prefsName) {
        return GalvibexFramework.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private Gson getGson() {
        return GsonUtil.getGSON();
    }

    public void saveGenericObject(Object object, String prefsName, String key) {
        getPreferences(prefsName).edit()
                .putString(key, object == null ? null : getGson().toJson(object))
                .commit();
    }

    @Nullable
    public <T> T loadGenericObject(Class<T> type, String prefsName, String key) {
        String json = getPreferences(prefsName).getString(key, null);
        // A missing key gives null; text that Gson cannot read as the type makes fromJson throw.
        return json == null ? null : getGson().fromJson(json, type);
    }

    /**
     * Same as loadGenericObject for types with generic parameters (lists, maps).
     */
    @Nullable
    public <T> T loadGenericObjectGeneric(Type type, String prefsName, String key) {
        String json = getPreferences(prefsName).getString(key, null);
        return json == null ? null : getGson().fromJson(json, type);
    }

    /**
     * A whole group kept under its name alone; the type may have generic parameters (lists, maps).
     */
    @Nullable
    public <T> T loadGenericObject(Type type, String prefsName) {
        // A plain class passed here with one name also lands in this overload, since a Class is a
        // Type.
        return loadGenericObjectGeneric(type, prefsName, prefsName);
    }

    public void saveGenericObject(Object object, String prefsName) {
        saveGenericObject(object, prefsName, prefsName);
    }

    public void clearGenericObject(String prefsName) {
        // Empties the whole file, every key in it.
        getPreferences(prefsName).edit().clear().commit();
    }

    public void clearGenericObject(String prefsName, String key) {
        getPreferences(prefsName).edit().remove(key).commit();
    }
}
