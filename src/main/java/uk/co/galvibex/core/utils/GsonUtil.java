package uk.co.galvibex.core.utils;

import com.google.gson.Gson;

import uk.co.galvibex.core.Injector;

/**
 * The framework's Gson: the API one once the framework is set up, a plain one before.
 */
public class GsonUtil {

    private static Gson sPlainGson;

    private GsonUtil() {
    }

    public static synchronized Gson getGSON() {
        if (Injector.isInitialised()) {
            return Injector.getInstance().getAuthComponent().getGson();
        }
        if (sPlainGson == null) {
            sPlainGson = new Gson();
        }
        return sPlainGson;
    }
}
