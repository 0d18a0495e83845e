/*
 * Ignores the emitted value and, on each call, asks the manager's mController to clear its
 * connections.
 */
package uk.co.galvibex.payattable.managers;

import rx.functions.Action1;

public final class ClearConnectionsAction implements Action1 {
    public final PayAtTableManager manager;

    @Override
    public final void call(Object obj) {
        this.manager.mController.clearConnections();
    }

    public ClearConnectionsAction(PayAtTableManager manager) {
        this.manager = manager;
    }
}
