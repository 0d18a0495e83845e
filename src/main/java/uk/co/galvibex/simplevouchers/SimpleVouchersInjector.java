/*
 * Caches one SimpleVouchersManager per BillObservableSource, and all of them share one web store
 * that is built lazily. Each manager is built from the setup controller's provider and the
 * producer registered for its source. When core's Injector is replaced, the whole cache is thrown
 * away.
 */
package uk.co.galvibex.simplevouchers;

import java.util.HashMap;
import java.util.Map;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.simplevouchers.api.SimpleVouchersService;
import uk.co.galvibex.simplevouchers.datastores.SimpleVouchersWebStore;
import uk.co.galvibex.simplevouchers.managers.SimpleVouchersManager;

/**
 * One vouchers manager per module bill (source), built on core's auth component and the module
 * setup controller the host app created.
 */
public class SimpleVouchersInjector {

    private static SimpleVouchersInjector sInstance;
    private final Injector mCore = Injector.getInstance();

    private final Map<BillObservableSource, SimpleVouchersManager> mManagers = new HashMap<>();
    private SimpleVouchersWebStore mWebStore;

    public static synchronized SimpleVouchersInjector getInstance() {
        // Comparing against the current core Injector rebuilds this injector whenever core has
        // been replaced, which drops every cached manager and the web store; otherwise the same
        // instance is returned.
        if (sInstance == null || sInstance.mCore != Injector.getInstance()) {
            sInstance = new SimpleVouchersInjector();
        }
        return sInstance;
    }

    /**
     * Synchronized so that two callers asking for a new source at once cannot build two managers.
     * The producer for the source is read only when the manager is first built, so a producer
     * registered later under that service id does not reach an existing manager.
     */
    public synchronized SimpleVouchersManager getSimpleVouchersManager(BillObservableSource source) {
        SimpleVouchersManager manager = mManagers.get(source);
        if (manager == null) {
            SimpleVouchersModuleSetupController setupController = SimpleVouchersModuleSetupController.getInstance();
            manager = new SimpleVouchersManager(setupController, getWebStore(), new UserInteractor(),
                    setupController.getProducer(source));
            mManagers.put(source, manager);
        }
        return manager;
    }

    private SimpleVouchersWebStore getWebStore() {
        // Built on first use from the auth component's Retrofit and WebStoreUtil, then shared by
        // every manager of this injector instance.
        if (mWebStore == null) {
            Injector core = Injector.getInstance();
            mWebStore = new SimpleVouchersWebStore(core.getAuthComponent().getRetrofit().create(SimpleVouchersService.class),
                    core.getAuthComponent().getWebStoreUtil());
        }
        return mWebStore;
    }
}
