package com.vallera.podifi.android.client.whitelabel.lib.galvibex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.StubServers;

/** What other people do on the Galvibex stand-in meanwhile (another phone at the bar). */
final class GalvibexStandIns {

    private GalvibexStandIns() {
    }

    /** Starts the stand-ins once per run, after other test runs on this machine have let go of their ports. */
    static synchronized void start() {
        if (!stubsStarted()) {
            for (int port = 8091; port <= 8094; port++) {
                waitForFreePort(port);
            }
        }
        StubServers.startAll();
    }

    private static boolean stubsStarted() {
        try {
            java.lang.reflect.Field started = StubServers.class.getDeclaredField("started");
            started.setAccessible(true);
            return started.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static void waitForFreePort(int port) {
        for (int i = 0; i < 240; i++) {
            try (ServerSocket socket = new ServerSocket()) {
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress("localhost", port));
                return;
            } catch (IOException inUse) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** A tab another user opened at the venue; returns its billTab (with the secret others join with). */
    static JsonObject tabOpenedBy(int userId, int venue) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8092/v1/tabs").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Flyt-User-Token", "user-" + userId);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"businessLocationId\":" + venue + ",\"name\":\"Their tab\"}").getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("billTab");
    }
}
