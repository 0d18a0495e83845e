/*
 * Event-bus callback that clears the pay-at-table UI component when a logout event arrives, so the
 * next request builds a new one.
 */
package uk.co.galvibex.payattableui.di;

import rx.functions.Action1;

/**
 * Stateless callback shared through INSTANCE; any value it receives is ignored, and each call
 * resets the shared injector.
 */
public final class ResetInjectorOnLogout implements Action1 {
    public static final ResetInjectorOnLogout INSTANCE = new ResetInjectorOnLogout();

    @Override
    public final void call(Object obj) {
        // getInstance assigns INJECTOR before it subscribes this callback.
        PayAtTableUiInjector.INJECTOR.reset();
    }
}
