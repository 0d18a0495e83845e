/*
 * Keeps one pay-at-table dependency component for each core Injector instance. getInstance
 * compares the cached holder's core with Injector.getInstance() and rebuilds the holder when they
 * differ, so a component never outlives the core it was wired to. The component gets new
 * interactors plus suppliers that read core's auth component each time they are called, not while
 * it is built. Core's auth component is therefore only reached when a dependency is actually
 * requested.
 */
package uk.co.galvibex.payattable;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.business.managers.BusinessInteractor;
import uk.co.galvibex.core.serviceReview.interactors.ServiceReviewInteractor;
import uk.co.galvibex.core.services.interactors.ServicesInteractor;
import uk.co.galvibex.core.user.managers.UserInteractor;
import uk.co.galvibex.payattable.di.PayAtTableComponent;
import uk.co.galvibex.payattable.di.PayAtTableModule;

/**
 * Holds the pay-at-table component, built on core's auth component the first time it is asked
 * for; core's Injector must be initialised first.
 */
public class PayAtTableInjector {

    /**
     * Cached holder, replaced whenever core's Injector instance changes.
     */
    private static PayAtTableInjector mInstance;
    private final Injector mCore;
    private final PayAtTableComponent mPayAtTableComponent;

    /**
     * A new core Injector (the framework initialised again) gets a new pay-at-table component too.
     */
    public static synchronized PayAtTableInjector getInstance() {
        // This is an identity comparison, so any different core instance triggers a rebuild, even
        // an equal one.
        if (mInstance == null || mInstance.mCore != Injector.getInstance()) {
            mInstance = new PayAtTableInjector();
        }
        return mInstance;
    }

    private PayAtTableInjector() {
        Injector core = Injector.getInstance();
        mCore = core;
        // Each lambda captures the local core rather than calling Injector.getInstance() again. A
        // later core replacement therefore never redirects this component's suppliers; only
        // getInstance builds a new component for the new core.
        mPayAtTableComponent = new PayAtTableComponent(
                new PayAtTableModule(new UserInteractor(), new BusinessInteractor(), new ServicesInteractor(),
                        new ServiceReviewInteractor()),
                () -> core.getAuthComponent().getRetrofit(),
                () -> core.getAuthComponent().getWebStoreUtil(),
                () -> core.getAuthComponent().getRxSubjectFactory(),
                () -> core.getAuthComponent().getDataProvider(),
                () -> core.getAuthComponent().getBillManager(),
                () -> core.getAuthComponent().getBillMemoryStore(),
                () -> core.getAuthComponent().getFetchStrategyFactory(),
                () -> core.getAuthComponent().getRxBus(),
                () -> core.getAuthComponent().getPaymentManager(),
                () -> core.getAuthComponent().getPaymentWebStore());
    }

    public PayAtTableComponent getPayAtTableComponent() {
        return mPayAtTableComponent;
    }
}
