/*
 * Builds, once per instance, the Gson that reads and writes all API models. Core's factory is
 * registered first, then each module controller's own factory. Controllers that return no factory
 * are skipped, and a null controller list counts as no modules. Core's factory returns null for
 * types outside its packages, leaving them to the other factories.
 */
package uk.co.galvibex.core.core.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.core.core.GalvibexFrameworkInterface;
import uk.co.galvibex.core.core.api.models.CoreTypeAdapterFactory;

/**
 * Builds the one Gson that reads and writes the API models: core's type adapter factory plus the
 * factory of each module the host includes.
 */
public class APIResponseMapper {

    private final Gson mGson;

    public APIResponseMapper(GalvibexFrameworkInterface galvibexFrameworkInterface) {
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapterFactory(CoreTypeAdapterFactory.create());
        if (galvibexFrameworkInterface.getModuleSetupControllers() != null) {
            for (ModuleSetupController controller : galvibexFrameworkInterface.getModuleSetupControllers()) {
                TypeAdapterFactory factory = controller.getTypeAdapterFactory();
                if (factory != null) {
                    builder.registerTypeAdapterFactory(factory);
                }
            }
        }
        mGson = builder.create();
    }

    public Gson getGson() {
        return mGson;
    }
}
