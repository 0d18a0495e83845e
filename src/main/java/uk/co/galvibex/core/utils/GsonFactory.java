/*
 * An instance wrapper around GsonUtil.getGSON; create and getGson return the same Gson.
 */
package uk.co.galvibex.core.utils;

import com.google.gson.Gson;


/**
 * Hands out the Gson that knows every module's API models (used to parse error context data).
 */
public class GsonFactory {

    public Gson create() {
        return GsonUtil.getGSON();
    }

    public Gson getGson() {
        return create();
    }
}
