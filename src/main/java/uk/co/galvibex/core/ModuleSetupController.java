/*
 * Modules subclass this to register their pages in init and may override getTypeAdapterFactory to
 * add their own model adapters to the shared Gson.
 */
package uk.co.galvibex.core;

import android.app.Application;

import com.google.gson.TypeAdapterFactory;

/**
 * Base of each module's setup controller. The framework calls init once with the host application
 * (pages are registered with the route controller there) and adds the module's Gson type adapter
 * factory to the one Gson that reads the API responses.
 */
public abstract class ModuleSetupController {

    public abstract void init(Application application);

    /**
     * @return the factory of the module's own API models, or null when it has none
     */
    public TypeAdapterFactory getTypeAdapterFactory() {
        return null;
    }
}
