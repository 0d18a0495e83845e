/*
 * Wraps a deferred write as a Callable: nothing happens at construction, and each call hands the
 * held list to the manager's storeLocations, then returns null because the result type is Void.
 */
package uk.co.galvibex.core.business.managers;

import java.util.List;
import java.util.concurrent.Callable;

public final class StoreLocationsCallable implements Callable<Void> {
    public final BusinessesDataManager manager;
    public final List list;

    public StoreLocationsCallable(BusinessesDataManager manager, List list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public final Void call() {
        this.manager.storeLocations(this.list);
        return null;
    }
}
