/*
 * Base for the SDK tests. Before each test it starts the local servers, builds the SDK from the
 * app's string resources with a fixed location and a global listener that pushes every message
 * into a queue, and blocks until the first sync succeeds. Subclasses then call the SDK through
 * await, which gives each call its own answer queue, and read unsolicited messages with
 * nextGlobal. register chains the two by waiting for the sync that a registration sets off.
 */
package com.vallera.podifi.android.lib;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.PodifiSdkFactory;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import host.StubServers;
import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts the SDK as the app does (settings from the string resources, PodifiSdkFactory, a global
 * listener and a location near the seeded King Street site) against the platform stand-in, and
 * waits for its first sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTestBase {

    /**
     * Static, so the counter runs across every test in the JVM; with nanoTime added, each newEmail
     * differs from all earlier ones.
     */
    private static final AtomicInteger USERS = new AtomicInteger();

    protected PlatformServer server;
    protected PodifiSdk sdk;
    /**
     * JUnit makes a new instance per test, so the queue starts empty each time; messages pile up
     * until nextGlobal takes them.
     */
    protected final BlockingQueue<Object> global = new LinkedBlockingQueue<>();

    @Before
    public void startSdk() {
        // StubServers starts every server only on its first call; PlatformServer.start is then
        // used here to get the handle for hit counts.
        StubServers.startAll();
        server = PlatformServer.start();
        Context context = RuntimeEnvironment.getApplication();
        PodifiSdkConfiguration configuration = new PodifiSdkConfiguration.Builder()
                .setChannelKey(context.getString(R.string.sdk_channel_key))
                .setServerUrl(context.getString(R.string.sdk_server_url))
                .setWhitelabelVersion(context.getString(R.string.whitelabel_version))
                .build();
        final Location location = new Location("test");
        location.setLatitude(51.5075);
        location.setLongitude(-0.1279);
        // The cast lets one queue take every message type. The location supplier always returns
        // the same fixed Location.
        sdk = PodifiSdkFactory.get(context, configuration, (MessageListener<Object>) global::add, () -> location);
        // Setup fails unless the first sync reported globally is SUCCESS; messages of other types
        // that come before it are dropped.
        assertEquals(SyncWithServerMessage.Type.SUCCESS, nextGlobal(SyncWithServerMessage.class).getType());
    }

    /** Runs an SDK call and returns the message its listener got. */
    protected static <T> T await(java.util.function.Consumer<MessageListener<T>> call) {
        // A fresh queue per call, so answers to other calls cannot be taken by mistake.
        BlockingQueue<T> answers = new LinkedBlockingQueue<>();
        call.accept(answers::add);
        try {
            // poll returns null after 20 seconds with no answer, and assertNotNull turns that into
            // a test failure.
            T answer = answers.poll(20, TimeUnit.SECONDS);
            assertNotNull("no answer from the SDK", answer);
            return answer;
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    /** The next message of the given type that reached the global listener. */
    protected <T> T nextGlobal(Class<T> type) {
        try {
            // Messages of other types are consumed and lost, so a later nextGlobal for those types
            // will not see them. The loop ends at the first 20-second gap with no message.
            for (Object message; (message = global.poll(20, TimeUnit.SECONDS)) != null; ) {
                if (type.isInstance(message)) return type.cast(message);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + type.getSimpleName() + " reached the global listener");
    }

    /** Registers a new consumer (and so logs it in) and waits for the sync that follows. */
    protected Consumer register(String email) {
        Consumer consumer = new Consumer.Builder().setUserName(email).setEmail(email).setPassword("secret-1").setFirstName("Test").build();
        RegisterConsumerMessage registered = await(l -> sdk.registerConsumer(l, consumer));
        assertEquals(RegisterConsumerMessage.Type.SUCCESS, registered.getType());
        // Waits for the next sync without checking its type, so later steps run after the sync
        // that the login set off.
        nextGlobal(SyncWithServerMessage.class);
        return registered.getConsumer();
    }

    protected static String newEmail() {
        // For example, the third call gives user3- followed by the current nanoTime, under the
        // fixed mail domain.
        return "user" + USERS.incrementAndGet() + "-" + System.nanoTime() + "@mail.example";
    }

    protected SearchResultMessage search(SearchResourceType... types) {
        Search.Builder builder = new Search.Builder();
        // With no types given, the search is built with none added.
        for (SearchResourceType type : types) builder.addType(type);
        return await(l -> sdk.search(l, builder.build()));
    }
}
