/*
 * Part of the Galvibex API stand-in (see GalvibexServer): payments that module routes (pay at table, ...) provision,
 * shared with the core payment routes (/v1/payment/make, /v1/payment/check), which look a hash up here too and call
 * made(hash) once a payment has gone through, so that the module can update its bill.
 */
package stubs.galvibex;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class ModulePayments {

    /** hash -> {requires3ds, md, paReq}, in the shape of the core stand-in's payments. */
    public static final Map<String, JsonObject> PAYMENTS = new ConcurrentHashMap<>();

    private static final List<Consumer<String>> MADE_LISTENERS = new CopyOnWriteArrayList<>();

    private ModulePayments() {
    }

    public static void onMade(Consumer<String> listener) {
        MADE_LISTENERS.add(listener);
    }

    public static void made(String hash) {
        for (Consumer<String> listener : MADE_LISTENERS) {
            listener.accept(hash);
        }
    }
}
