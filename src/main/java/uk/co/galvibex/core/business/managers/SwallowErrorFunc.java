/*
 * Maps any input to null; it holds no state, so the shared INSTANCE can be reused.
 */
package uk.co.galvibex.core.business.managers;

import rx.functions.Func1;

public final class SwallowErrorFunc implements Func1 {
    public static final SwallowErrorFunc INSTANCE = new SwallowErrorFunc();

    @Override
    public final Object call(Object error) {
        return null;
    }
}
