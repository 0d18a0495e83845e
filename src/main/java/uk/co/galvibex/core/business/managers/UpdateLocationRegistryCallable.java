/*
 * Defers replacing the manager's location registry: each call passes the held list to
 * replaceLocationRegistry and returns null, the only Void value. Nothing runs until call is
 * invoked.
 */
package uk.co.galvibex.core.business.managers;

import java.util.List;
import java.util.concurrent.Callable;

public final class UpdateLocationRegistryCallable implements Callable<Void> {
    public final BusinessesDataManager manager;
    public final List list;

    public UpdateLocationRegistryCallable(BusinessesDataManager manager, List list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public final Void call() {
        this.manager.replaceLocationRegistry(this.list);
        return null;
    }
}
