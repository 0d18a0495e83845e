/*
 * Checks two DataProvider rules without any server. First, fetches sharing an enqueue key run the
 * underlying call only once while it is in flight. Second, a LocalFetchStrategy that falls back to
 * its disk observable also writes the value into the memory store.
 */
package uk.co.galvibex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import uk.co.galvibex.core.core.fetchstrategies.FetchStrategy;
import uk.co.galvibex.core.core.fetchstrategies.LocalFetchStrategy;
import uk.co.galvibex.core.core.managers.utils.DataProvider;
import uk.co.galvibex.core.user.datastores.UserMemoryStore;
import uk.co.galvibex.core.user.models.User;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    @Test
    public void requestsUnderOneQueueKeyShareOneRun() {
        AtomicInteger runs = new AtomicInteger();
        // The call counts its runs and sleeps 200 ms on the io scheduler. That keeps the first run
        // in flight when the second fetch subscribes. Without the sleep, the first could finish
        // before the second subscribes and the count would be 2.
        Observable<String> slowCall = Observable.fromCallable(() -> {
            runs.incrementAndGet();
            Thread.sleep(200);
            return "token";
        }).subscribeOn(Schedulers.io());
        DataProvider provider = new DataProvider();

        TestSubscriber<String> first = new TestSubscriber<>();
        TestSubscriber<String> second = new TestSubscriber<>();
        provider.fetch(slowCall, new FetchStrategy.Options().enqueue("KEY")).subscribe(first);
        // Both fetches use the key "KEY", so the second joins the first run and gets that run's
        // "token".
        provider.fetch(slowCall, new FetchStrategy.Options().enqueue("KEY")).subscribe(second);
        first.awaitTerminalEvent(5, TimeUnit.SECONDS);
        second.awaitTerminalEvent(5, TimeUnit.SECONDS);

        assertEquals(1, runs.get());
        second.assertValue("token");
        // once finished the key is free again, so a later fetch runs the call anew
        provider.fetch(slowCall, new FetchStrategy.Options().enqueue("KEY")).toBlocking().first();
        assertEquals(2, runs.get());
    }

    @Test
    public void localStrategyFallsBackToDiskAndKeepsTheValueInMemory() {
        UserMemoryStore memory = new UserMemoryStore();
        User onDisk = new User();

        // The fresh memory store holds no user, so the strategy takes Observable.just(onDisk).
        // assertSame then checks that the very same instance was returned and stored in memory.
        User fetched = new DataProvider().<User>fetch(
                new LocalFetchStrategy(memory.getUser(), Observable.just(onDisk), memory),
                new FetchStrategy.Options()).toBlocking().first();

        assertSame(onDisk, fetched);
        assertSame(onDisk, memory.getUser().toBlocking().first());
    }
}
