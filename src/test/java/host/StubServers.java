/*
 * Starts the platform, payment, Pusher-style and Socket.IO servers on ports 8092 to 8094 on the
 * first call only. A synchronized flag makes every later call return at once.
 */
package host;

/** Starts, once per test run, the stand-in servers that stubs/ holds, each on its port of this machine. */
public final class StubServers {

    /**
     * Set last, so it becomes true only once every start call has returned.
     */
    private static boolean started;

    private StubServers() {
    }

    public static synchronized void startAll() {
        if (started) return;
        stubs.platform.PlatformServer.start();
        try { stubs.galvibex.GalvibexServer.start(8092); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        stubs.realtime.PusherServer.start(8093, "local-pusher-key");
        try { stubs.realtime.SocketIoServer.start(8094); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        started = true;
    }
}
