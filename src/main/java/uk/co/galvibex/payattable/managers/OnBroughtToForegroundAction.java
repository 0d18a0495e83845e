/*
 * Ignores the emitted value and forwards each call to the manager's onBroughtToForeground method,
 * so it can be used as an RxJava Action1.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

public final class OnBroughtToForegroundAction implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.onBroughtToForeground();
    }

    public OnBroughtToForegroundAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
