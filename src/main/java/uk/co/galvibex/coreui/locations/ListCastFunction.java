/*
 * Rx function that returns its argument unchanged but cast to List; a non-list argument throws
 * ClassCastException, while null passes through.
 */
package uk.co.galvibex.coreui.locations;

import java.util.List;

import rx.functions.Func1;

public final class ListCastFunction implements Func1 {
    public static final ListCastFunction INSTANCE = new ListCastFunction();

    @Override
    public final Object call(Object object) {
        return (List) object;
    }
}
