/*
 * Rx Func1 returning its input cast to List; null passes through, and a non-List input throws
 * ClassCastException.
 */
package uk.co.galvibex.core.business.managers;

import java.util.List;

import rx.functions.Func1;

public final class ListCastFunc implements Func1 {
    public static final ListCastFunc INSTANCE = new ListCastFunc();

    @Override
    public final Object call(Object list) {
        return (List) list;
    }
}
