/*
 * Keeps one bar-tab UI component tied to whichever core Injector is current, and rebuilds it when
 * core hands out a different instance.
 */
package uk.co.galvibex.bartabsui.di;

import uk.co.galvibex.core.Injector;

/**
 * Holds the bar-tab UI component; core's Injector must be initialised first.
 */
public class BarTabsUiInjector {

    private static BarTabsUiInjector mInstance;
    private final Injector mCore;
    private final BarTabsUiComponent mBarTabsUiComponent;

    public static synchronized BarTabsUiInjector getInstance() {
        // Identity check: if core's Injector was replaced, the old component would still point at
        // the old core, so a fresh one is built.
        if (mInstance == null || mInstance.mCore != Injector.getInstance()) {
            mInstance = new BarTabsUiInjector();
        }
        return mInstance;
    }

    private BarTabsUiInjector() {
        Injector core = Injector.getInstance();
        mCore = core;
        // The suppliers ask core's auth component for values each time they are called, not once
        // here.
        mBarTabsUiComponent = BarTabsUiComponent.create(
                () -> core.getAuthComponent().getAPIRequestAuthScheme(),
                () -> core.getAuthComponent().getGalvibexFrameworkInterface());
    }

    public BarTabsUiComponent getBarTabsUiComponent() {
        return mBarTabsUiComponent;
    }
}
