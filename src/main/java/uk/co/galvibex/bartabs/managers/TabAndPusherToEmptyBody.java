/*
 * Implements an RxJava Func1 that maps a TabAndPusher to a new EmptyResponseBody and drops its
 * content. The shared INSTANCE keeps no state, so it can be reused.
 */
package uk.co.galvibex.bartabs.managers;

import rx.functions.Func1;

import uk.co.galvibex.bartabs.models.response.TabAndPusher;
import uk.co.galvibex.core.core.api.models.EmptyResponseBody;

public final /* synthetic */ class TabAndPusherToEmptyBody implements Func1 {
    public static final TabAndPusherToEmptyBody INSTANCE = new TabAndPusherToEmptyBody();

    @Override
    public Object call(Object obj) {
        // An input that is not a TabAndPusher fails here with ClassCastException before any body
        // is built.
        TabAndPusher tabAndPusher = (TabAndPusher) obj;
        return new EmptyResponseBody();
    }
}
