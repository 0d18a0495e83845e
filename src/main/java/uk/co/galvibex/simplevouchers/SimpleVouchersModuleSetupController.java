/*
 * Module setup object holding the host app's voucher provider and a map from service id to each
 * module's bill producer; it also gives Gson a factory for voucher bodies. createInstance must run
 * before SimpleVouchersInjector builds a manager. A producer must be put into getObservableMap
 * before the manager for its source is first built, because the manager takes its producer only
 * once.
 */
package uk.co.galvibex.simplevouchers;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import uk.co.galvibex.core.ModuleSetupController;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersProvider;
import uk.co.galvibex.simplevouchers.models.body.SimpleVoucherBody;

/**
 * The simple vouchers module: the host app's voucher provider, and the bill of each module that
 * takes vouchers (by service id), which those modules register here.
 */
public class SimpleVouchersModuleSetupController extends ModuleSetupController {

    private static SimpleVouchersModuleSetupController sInstance;

    private final SimpleVouchersProvider mSimpleVouchersProvider;
    /**
     * Keyed by the plain service id string, the same value BillObservableSource carries, so
     * getProducer can look sources up directly.
     */
    private final Map<String, BillObservableProducer> mObservableMap = new HashMap<>();

    private SimpleVouchersModuleSetupController(SimpleVouchersProvider simpleVouchersProvider) {
        mSimpleVouchersProvider = simpleVouchersProvider;
    }

    public static synchronized SimpleVouchersModuleSetupController createInstance(SimpleVouchersProvider provider) {
        // Each call replaces the shared instance; an older instance keeps its own provider and
        // producer map.
        sInstance = new SimpleVouchersModuleSetupController(provider);
        return sInstance;
    }

    /**
     * The instance made last by createInstance, or null before the host app set the module up.
     */
    public static synchronized SimpleVouchersModuleSetupController getInstance() {
        return sInstance;
    }

    public SimpleVouchersProvider getSimpleVouchersProvider() {
        return mSimpleVouchersProvider;
    }

    /**
     * Returns the live field, not a copy; modules register their producers by putting entries into
     * it.
     */
    public Map<String, BillObservableProducer> getObservableMap() {
        return mObservableMap;
    }

    public BillObservableProducer getProducer(BillObservableSource source) {
        // Returns null when nothing was registered under the source's service id.
        return mObservableMap.get(source.getServiceId());
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public TypeAdapterFactory getTypeAdapterFactory() {
        // Gson asks this factory once for each type it meets.
        return new TypeAdapterFactory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                // isAssignableFrom also matches subclasses, such as AutoValue_SimpleVoucherBody,
                // the runtime type create returns, so those objects are written with
                // SimpleVoucherBody's adapter.
                if (SimpleVoucherBody.class.isAssignableFrom(type.getRawType())) {
                    return (TypeAdapter<T>) SimpleVoucherBody.typeAdapter(gson);
                }
                // Returning null tells Gson this factory does not handle the type, so Gson tries
                // its other factories.
                return null;
            }
        };
    }
}
