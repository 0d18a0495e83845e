/*
 * Lazily builds and caches the pay-at-table screens' dependency component in one process-wide
 * instance. getInstance creates that instance and, only on that first creation, subscribes a
 * handler to logout events on the event bus that calls reset. getPayAtTableUiComponent rebuilds
 * the component when reset has cleared it or when the core Injector instance differs from the one
 * used for the last build. All three methods are synchronized.
 */
package uk.co.galvibex.payattableui.di;

import uk.co.galvibex.core.Injector;
import uk.co.galvibex.core.core.eventbus.RxBus;
import uk.co.galvibex.core.user.events.UserLogoutEvent;
import uk.co.galvibex.payattable.PayAtTableInjector;

/**
 * Holds the pay-at-table screens' component; it is built again after the user logs out.
 */
public class PayAtTableUiInjector {

    public static PayAtTableUiInjector INJECTOR;

    private PayAtTableUiComponent mComponent;
    private Injector mCore;

    public static synchronized PayAtTableUiInjector getInstance() {
        if (INJECTOR == null) {
            INJECTOR = new PayAtTableUiInjector();
            // The subscription is made once, with the instance it resets already assigned to
            // INJECTOR.
            RxBus.getInstance().register(UserLogoutEvent.class)
                    .subscribe(ResetInjectorOnLogout.INSTANCE);
        }
        return INJECTOR;
    }

    public synchronized void reset() {
        mComponent = null;
    }

    public synchronized PayAtTableUiComponent getPayAtTableUiComponent() {
        // The identity check also rebuilds when the core injector has been replaced without a
        // logout event.
        if (mComponent == null || mCore != Injector.getInstance()) {
            Injector core = Injector.getInstance();
            mCore = core;
            // The auth scheme and framework interface are passed as lambdas, so they are read from
            // the core's auth component each time they are asked for, not fixed when the component
            // is built.
            mComponent = new PayAtTableUiComponent(new PayAtTableUiModule(core.getApplication()),
                    PayAtTableInjector.getInstance().getPayAtTableComponent(),
                    core.getApplication(),
                    () -> core.getAuthComponent().getAPIRequestAuthScheme(),
                    () -> core.getAuthComponent().getGalvibexFrameworkInterface());
        }
        return mComponent;
    }
}
