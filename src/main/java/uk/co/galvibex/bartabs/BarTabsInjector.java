/*
 * Holds one bar-tab component per core Injector instance. getInstance rebuilds the holder whenever
 * Injector.getInstance() returns a different object from the one held, so a re-created core gets a
 * fresh graph. The component's providers fetch Retrofit, the web-store helper, the bus and the
 * payment manager from that core's auth component only when they are first asked.
 */
package uk.co.galvibex.bartabs;

import uk.co.galvibex.bartabs.di.BarTabsComponent;
import uk.co.galvibex.bartabs.di.BarTabsModule;
import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.DataStore;
import uk.co.galvibex.core.utils.CalendarFactory;

/**
 * Holds the bar-tab component, built on the core auth component the first time it is asked for;
 * core's Injector must be initialised first.
 */
public class BarTabsInjector {

    private static BarTabsInjector mInstance;
    private final Injector mCore;
    private final BarTabsComponent mBarTabsComponent;

    /**
     * A new core Injector (the framework initialised again) gets a new bar-tab component too.
     */
    public static synchronized BarTabsInjector getInstance() {
        if (mInstance == null || mInstance.mCore != Injector.getInstance()) {
            mInstance = new BarTabsInjector();
        }
        return mInstance;
    }

    private BarTabsInjector() {
        Injector core = Injector.getInstance();
        mCore = core;
        // The lambdas capture the local core, not the static accessor, so this component always
        // resolves from the core it was built with.
        mBarTabsComponent = new BarTabsComponent(
                new BarTabsModule(),
                () -> core.getAuthComponent().getRetrofit(),
                () -> core.getAuthComponent().getWebStoreUtil(),
                DataStore::getInstance,
                () -> core.getAuthComponent().getRxBus(),
                () -> core.getAuthComponent().getPaymentManager(),
                CalendarFactory::new);
    }

    public BarTabsComponent getBarTabsComponent() {
        return mBarTabsComponent;
    }
}
