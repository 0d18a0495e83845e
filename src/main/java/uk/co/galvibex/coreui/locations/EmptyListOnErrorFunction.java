/*
 * Rx function that ignores the error it receives and returns a new, empty, mutable list, so an
 * error can be replaced by an empty result.
 */
package uk.co.galvibex.coreui.locations;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public final class EmptyListOnErrorFunction implements Func1 {
    public static final EmptyListOnErrorFunction INSTANCE = new EmptyListOnErrorFunction();

    @Override
    public final Object call(Object object) {
        return emptyList((Throwable) object);
    }

    /**
     * The throwable is never read; each call builds a fresh list, so callers never share one
     * instance.
     */
    private static List emptyList(Throwable throwable) {
        return new ArrayList();
    }
}
