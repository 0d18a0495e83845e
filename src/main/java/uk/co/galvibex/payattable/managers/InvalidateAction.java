/*
 * Takes no input; each call invalidates the manager's mPayAtTableMemoryStore, which suits RxJava
 * hooks that pass no value.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action0;

public final class InvalidateAction implements Action0 {
    public final PayAtTableManager manager;

    @Override
    public final void call() {
        this.manager.mPayAtTableMemoryStore.invalidate();
    }

    public InvalidateAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
