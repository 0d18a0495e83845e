/*
 * Implements an RxJava Func1 that ignores its EmptyResponseBody input and returns the result of
 * getFreshTab on the BarTabsManager given at construction, so a chained step continues from that
 * call.
 */
package uk.co.galvibex.bartabs.managers;

import rx.functions.Func1;

import uk.co.galvibex.core.core.api.models.EmptyResponseBody;

public final /* synthetic */ class BarTabsManagerFreshTabFunc implements Func1 {
    public final BarTabsManager manager;

    public BarTabsManagerFreshTabFunc(BarTabsManager barTabsManager) {
        this.manager = barTabsManager;
    }

    @Override
    public Object call(Object obj) {
        EmptyResponseBody emptyResponseBody = (EmptyResponseBody) obj;
        return this.manager.getFreshTab();
    }
}
