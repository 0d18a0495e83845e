/*
 * Exercises the SSO authentication layer against the test server that CoreTestFramework sets up.
 * The tests cover how the request interceptor chooses token headers, how a call with no token
 * fails, and how a host-supplied user token signs a user in and is persisted. They also check that
 * an API error body is mapped onto GalvibexThrowable. Each test starts from
 * CoreTestFramework.setUp and then takes the SSO manager from the injector's auth component.
 */
package uk.co.galvibex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.observers.TestSubscriber;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSODiskManager;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSORequestInterceptor;
import uk.co.galvibex.core.apirequestauthenticator.sso.managers.SSOUserAuthenticationManager;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.user.models.User;

@RunWith(RobolectricTestRunner.class)
public class SsoAuthTest {

    /**
     * Taken from the injector in setUp; the tests store client and user tokens through it.
     */
    private SSOUserAuthenticationManager mSsoManager;

    @Before
    public void setUp() {
        // Runs before the injector lookup below, so that lookup sees the framework as it was just
        // set up.
        CoreTestFramework.setUp(RuntimeEnvironment.getApplication());
        mSsoManager = Injector.getInstance().getAuthComponent().getSSOUserAuthenticationManager();
    }

    /** Sends one request through the SSO interceptor and returns the request that left it. */
    private Request sendThroughInterceptor(Request request) throws Exception {
        // The inner interceptor runs after SSORequestInterceptor, so the request it records
        // carries the headers that would go out; the AtomicReference lets the lambda hand the
        // request back.
        AtomicReference<Request> sent = new AtomicReference<>();
        // The second interceptor never calls chain.proceed, so nothing reaches the network; it
        // answers 200 with an empty JSON object.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SSORequestInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
        // execute runs synchronously on this thread, so sent is filled by the time it returns;
        // close releases the response body.
        client.newCall(request).execute().close();
        return sent.get();
    }

    @Test
    public void interceptorAddsTheStoredClientTokenAndKeepsTokensAlreadySet() throws Exception {
        // Stores the client token that the interceptor adds when a request carries no token of its
        // own.
        mSsoManager.setSSOClientToken("client-local-channel");

        // This request has no token header, so the interceptor adds the stored client token and no
        // user token.
        Request plain = sendThroughInterceptor(new Request.Builder().url(CoreTestFramework.BASE_URL + "/v1/user").build());
        assertEquals("client-local-channel", plain.header(SSORequestInterceptor.HEADER_CLIENT_TOKEN));
        assertNull(plain.header(SSORequestInterceptor.HEADER_USER_TOKEN));

        // This request already carries a user token, which is kept, and no client token is added
        // next to it.
        Request explicit = sendThroughInterceptor(new Request.Builder().url(CoreTestFramework.BASE_URL + "/v1/sso/user")
                .header(SSORequestInterceptor.HEADER_USER_TOKEN, "user-1001").build());
        assertEquals("user-1001", explicit.header(SSORequestInterceptor.HEADER_USER_TOKEN));
        assertNull(explicit.header(SSORequestInterceptor.HEADER_CLIENT_TOKEN));
    }

    @Test
    public void callWithoutAnyTokenFailsWithError401004() {
        // The TestSubscriber waits up to 10 seconds for the call, which runs with no token stored.
        TestSubscriber<User> subscriber = new TestSubscriber<>();
        Injector.getInstance().getAuthComponent().getUserWebStore().getUser().subscribe(subscriber);
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);

        // get(0) throws if the call succeeded instead of failing, and that fails the test.
        Throwable error = subscriber.getOnErrorEvents().get(0);
        assertTrue(error instanceof GalvibexThrowable);
        // The API error code is a boxed Integer, so the expected value is boxed too.
        assertEquals(Integer.valueOf(401004), ((GalvibexThrowable) error).getAPIErrorCode());
    }

    @Test
    public void plainCallWithoutAnyTokenFailsAsAnIOException() {
        // OkHttp reports only IOExceptions as call failures; anything else escapes to the caller's thread
        IOException error = assertThrows(IOException.class,
                () -> sendThroughInterceptor(new Request.Builder().url(CoreTestFramework.BASE_URL + "/v1/user").build()));
        // The interceptor's GalvibexThrowable arrives as the cause of the IOException.
        assertEquals(Integer.valueOf(401004), ((GalvibexThrowable) error.getCause()).getAPIErrorCode());
    }

    @Test
    public void hostUserTokenAuthenticatesTheUser() {
        // Subscribed before the token is set so that the authenticated user's emission is caught;
        // the reference keeps the latest user.
        AtomicReference<User> authenticated = new AtomicReference<>();
        Injector.getInstance().getAuthComponent().getUserAuthenticationManager()
                .subscribeToAuthenticatedUsers().subscribe(authenticated::set);

        // Expects the call to finish within 10 seconds with a null result.
        assertNull(mSsoManager.setSSOUserTokenExternal("user-1001").blockingGet(10, TimeUnit.SECONDS));

        assertEquals(Integer.valueOf(1001), authenticated.get().getUserId());
        // the user data manager keeps the authenticated user, in memory and on disk
        assertEquals(Integer.valueOf(1001), Injector.getInstance().getAuthComponent().getUserDataManager()
                .getUser().toBlocking().first().getUserId());
        // A new UserDiskStore reads from storage, so this passes only if the user was written to
        // disk and not just held in memory.
        assertEquals(Integer.valueOf(1001), new uk.co.galvibex.core.user.datastores.UserDiskStore().getUser().toBlocking().first().getUserId());
        // The user token is also kept in the SSO token store.
        assertEquals("user-1001", mSsoManager.getSSOTokens().toBlocking().first().getUserToken());
        // the stored user token now authenticates the framework's own calls
        User user = Injector.getInstance().getAuthComponent().getUserWebStore().getUser().toBlocking().first();
        // The same web store call that failed without a token in
        // callWithoutAnyTokenFailsWithError401004 now returns user 1001.
        assertEquals(Integer.valueOf(1001), user.getUserId());
    }

    @Test
    public void invalidatingTheLastSentDeviceBodyClearsItInMemoryAndOnDisk() {
        SSODiskManager diskManager = Injector.getInstance().getAuthComponent().getSSODiskManager();
        // Seeds the stores with the current device body so that invalidation has something to
        // clear.
        diskManager.store(mSsoManager.getSSODeviceBody());

        diskManager.invalidateLastSentDeviceBody();

        // Reads the memory store and the disk store through their fields, so each one is checked
        // separately.
        assertNull(diskManager.mMemoryStore.getLastSentDeviceBody().toBlocking().first());
        assertNull(diskManager.mDiskStore.getLastSentDeviceBody().toBlocking().first());
    }

    @Test
    public void apiErrorBodyIsMappedOntoTheThrowable() {
        // A client token is set so the request reaches the server and returns its error body
        // instead of the no-token error.
        mSsoManager.setSSOClientToken("client-local-channel");
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        Injector.getInstance().getAuthComponent().getBusinessWebStore().checkLocation(999).subscribe(subscriber);
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);

        GalvibexThrowable error = (GalvibexThrowable) subscriber.getOnErrorEvents().get(0);
        assertEquals(Integer.valueOf(404001), error.getAPIErrorCode());
        assertEquals("Location not found", error.getAPIError().getDisplayString());
        // The throwable keeps the failed request; 999 is the location id passed to checkLocation.
        assertTrue(error.getRequest().url().encodedPath().endsWith("/v1/locations/999/check"));
        // An error that comes from an API body carries no local error code.
        assertNull(error.getLocalErrorCode());
    }
}
