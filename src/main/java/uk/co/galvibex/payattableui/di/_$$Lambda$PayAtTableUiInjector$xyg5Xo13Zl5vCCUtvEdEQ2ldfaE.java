package uk.co.galvibex.payattableui.di;

import rx.functions.Action1;

/**
 * Stateless callback shared through INSTANCE; any value it receives is ignored, and each call
 * resets the shared injector.
 */
public final class _$$Lambda$PayAtTableUiInjector$xyg5Xo13Zl5vCCUtvEdEQ2ldfaE implements Action1 {
    public static final _$$Lambda$PayAtTableUiInjector$xyg5Xo13Zl5vCCUtvEdEQ2ldfaE INSTANCE = new _$$Lambda$PayAtTableUiInjector$xyg5Xo13Zl5vCCUtvEdEQ2ldfaE();

    @Override
    public final void call(Object obj) {
        PayAtTableUiInjector.INJECTOR.reset();
    }
}
