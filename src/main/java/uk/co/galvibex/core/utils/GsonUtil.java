/*
 * Supplies one Gson. Once Injector reports it is initialised, every call returns the auth
 * component's Gson. Before that, a Gson with only the core type adapter factory is built once and
 * cached.
 */
package uk.co.galvibex.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.api.models.CoreTypeAdapterFactory;

/**
 * The framework's Gson: the API one once the framework is set up, one for the core models before.
 */
public class GsonUtil {

    /**
     * Built on first use before initialisation and kept; after initialisation it is no longer
     * returned.
     */
    private static Gson sPlainGson;

    private GsonUtil() {
    }

    /**
     * synchronized so that two early callers can't both build sPlainGson.
     */
    public static synchronized Gson getGSON() {
        if (Injector.isInitialised()) {
            return Injector.getInstance().getAuthComponent().getGson();
        }
        if (sPlainGson == null) {
            sPlainGson = new GsonBuilder().registerTypeAdapterFactory(CoreTypeAdapterFactory.create()).create();
        }
        return sPlainGson;
    }
}
