/*
 * Rx mapping function that passes a result on, typed as List.
 */
package uk.co.galvibex.order.managers;

import java.util.List;

import rx.functions.Func1;

// Casts the result to a List
public final class OrderManagerListCast5 implements Func1 {
    public static final OrderManagerListCast5 INSTANCE = new OrderManagerListCast5();
    @Override
    public final Object call(Object result) {
        // Null passes through; a non-List throws ClassCastException.
        return (List) result;
    }
    }
