/*
 * Posts a new tab named "Their tab" at a venue as another user, identified by a "user-" token
 * header, and returns the billTab object from the JSON reply, so tests can find an open tab they
 * did not create.
 */
package com.vallera.podifi.android.client.whitelabel.lib.galvibex;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What other people do on the Galvibex stand-in meanwhile (another phone at the bar). */
final class GalvibexStandIns {

    private GalvibexStandIns() {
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
        // getInputStream throws for an error status, so a failed create ends the calling test with
        // an IOException.
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("billTab");
    }
}
