/*
 * Stand-in for the Galvibex API's core endpoints (SSO user, user, terms, locations, businesses,
 * service data, payments with 3-D Secure, Pusher auth). Card processing and 3-D Secure are a plain
 * billing stand-in that lets the code run; state is in memory, seeded from data/core.json.
 */
package stubs.galvibex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class CoreRoutes implements GalvibexServer.Routes {

    public static final String HEADER_CLIENT_TOKEN = "X-Flyt-Client-Token";
    public static final String HEADER_USER_TOKEN = "X-Flyt-User-Token";
    public static final String HEADER_ACCESS_TOKEN = "X-Galvibex-Access-Token";

    private final JsonObject seed = GalvibexServer.seed("core.json");
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Set<String> channels = new HashSet<>();
    /** "locationId/serviceId" -> service data that module routes add (see putServiceData). */
    private static final Map<String, JsonElement> SERVICE_DATA = new ConcurrentHashMap<>();
    /** hash -> payment state: requires3ds, authenticated, made */
    private static final Map<String, JsonObject> payments = new ConcurrentHashMap<>();
    /** told the hash of each payment made (module routes lower their bills' amounts) */
    private static final List<Consumer<String>> PAYMENT_LISTENERS = new CopyOnWriteArrayList<>();

    public CoreRoutes() {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("users").entrySet()) {
            users.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            channels.add(c.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("payments").entrySet()) {
            payments.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
        }
    }

    /**
     * A module's service data for a location, answered by GET /v1/locations/{id}/services/{serviceId}
     * (module routes call this, e.g. from their constructor).
     */
    public static void putServiceData(int locationId, String serviceId, JsonElement data) {
        SERVICE_DATA.put(locationId + "/" + serviceId, data);
    }

    /**
     * A payment a module's provision handed out; the make of a hash nobody added is a plain
     * payment without 3-D Secure.
     */
    public static void putPayment(String hash, boolean requires3ds) {
        JsonObject payment = new JsonObject();
        payment.addProperty("requires3ds", requires3ds);
        payment.addProperty("md", "md-" + hash);
        payment.addProperty("paReq", "pareq-" + hash);
        payments.put(hash, payment);
    }

    /** Module routes hear of each payment made through /v1/payment/make. */
    public static void onPaymentMade(Consumer<String> listener) {
        PAYMENT_LISTENERS.add(listener);
    }

    /** The user a "user-<consumer id>" token belongs to (or a consumer the single sign-on took on), or a 401002 error. */
    private JsonObject userOf(String userToken) throws GalvibexServer.ApiException {
        if (userToken != null && userToken.startsWith("user-") && users.containsKey(userToken.substring(5))) {
            return users.get(userToken.substring(5));
        }
        // a consumer the single sign-on took on, or a user of the account module, holds an account user's token
        JsonObject accountUser = AccountRoutes.current == null ? null : AccountRoutes.current.userOfToken(userToken);
        if (accountUser == null) {
            throw new GalvibexServer.ApiException(401, 401002, "User token not valid");
        }
        return accountUser;
    }

    /** Any call needs a valid client token ("client-<channel key>"), user token or bootstrap access token. */
    private void requireTokens(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        String user = request.header(HEADER_USER_TOKEN);
        String client = request.header(HEADER_CLIENT_TOKEN);
        String access = request.header(HEADER_ACCESS_TOKEN);
        if (access != null) {
            if (!access.startsWith("device-")) {
                throw new GalvibexServer.ApiException(401, 401001, "Access token not valid");
            }
            return;
        }
        if (user != null) {
            userOf(user);
            return;
        }
        if (client != null && client.startsWith("client-") && channels.contains(client.substring(7))) {
            return;
        }
        throw new GalvibexServer.ApiException(401, 401004, "No valid SSO token");
    }

    private JsonObject requireUser(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        String user = request.header(HEADER_USER_TOKEN);
        if (user == null) {
            throw new GalvibexServer.ApiException(401, 401004, "No user token");
        }
        return userOf(user);
    }

    /** The user's credential of the given type (email or phone), added when missing. */
    private static JsonObject credential(JsonObject user, String type) {
        JsonArray credentials = user.has("credentials") ? user.getAsJsonArray("credentials") : new JsonArray();
        user.add("credentials", credentials);
        for (JsonElement c : credentials) {
            if (type.equals(c.getAsJsonObject().get("type").getAsString())) return c.getAsJsonObject();
        }
        JsonObject created = new JsonObject();
        created.addProperty("type", type);
        credentials.add(created);
        return created;
    }

    private JsonObject location(String id) throws GalvibexServer.ApiException {
        JsonElement location = seed.getAsJsonObject("locations").get(id);
        if (location == null) {
            throw new GalvibexServer.ApiException(404, 404001, "Location not found");
        }
        return location.getAsJsonObject();
    }

    @Override
    public void register(GalvibexServer server) {
        server.route("POST", "/v1/bootstrap", r -> {
            JsonObject device = r.json();
            if (!device.has("deviceIdentifier")) {
                throw new GalvibexServer.ApiException(400, 400002, "No device identifier");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("accessToken", "device-" + device.get("deviceIdentifier").getAsString());
            return answer;
        });
        server.route("GET", "/v1/sso/user", r -> userOf(r.header(HEADER_USER_TOKEN)));
        server.route("POST", "/v1/sso/device", r -> {
            requireTokens(r);
            return new JsonObject();
        });

        server.route("GET", "/v1/user", this::requireUser);
        server.route("PUT", "/v1/user", r -> {
            JsonObject user = requireUser(r);
            JsonObject update = r.json();
            JsonObject profile = user.has("profile") ? user.getAsJsonObject("profile") : new JsonObject();
            for (String field : new String[]{"name", "dateOfBirth", "gender", "galvibexMarketingOptIn"}) {
                if (update.has(field) && !update.get(field).isJsonNull()) profile.add(field, update.get(field));
            }
            user.add("profile", profile);
            if (update.has("email") && !update.get("email").isJsonNull()) {
                credential(user, "email").add("value", update.get("email"));
            }
            if (update.has("phoneNumber") && !update.get("phoneNumber").isJsonNull()) {
                JsonObject phone = credential(user, "phone");
                phone.add("value", update.get("phoneNumber"));
                if (update.has("countryCodeId")) phone.add("countryCodeId", update.get("countryCodeId"));
                phone.addProperty("verified", false);
            }
            return user;
        });
        server.route("POST", "/v1/user/picture", r -> {
            JsonObject user = requireUser(r);
            if (!r.json().has("image") || r.json().get("image").getAsString().isEmpty()) {
                throw new GalvibexServer.ApiException(400, 400001, "No picture");
            }
            JsonObject original = new JsonObject();
            original.addProperty("url", "http://localhost:8092/v1/user/picture/" + user.get("userId").getAsString());
            original.addProperty("width", 512);
            original.addProperty("height", 512);
            JsonObject sizes = new JsonObject();
            sizes.add("original", original);
            JsonObject picture = new JsonObject();
            picture.add("images", sizes);
            user.getAsJsonObject("profile").add("profilePicture", picture);
            return null;
        });
        server.route("GET", "/v1/user/terms", r -> requireUser(r).get("agreedToTerms"));
        server.route("POST", "/v1/user/terms", r -> {
            requireUser(r).addProperty("agreedToTerms", true);
            return null;
        });
        server.route("POST", "/v1/user/verify", r -> {
            JsonObject user = requireUser(r);
            String code = r.json().has("code") ? r.json().get("code").getAsString() : "";
            if (!"123456".equals(code)) {
                throw new GalvibexServer.ApiException(400, 400010, "Verification code not valid");
            }
            credential(user, "phone").addProperty("verified", true);
            return user;
        });

        server.route("GET", "/v1/locations/registry", r -> {
            requireTokens(r);
            JsonObject answer = new JsonObject();
            answer.add("locations", seed.getAsJsonArray("registry"));
            return answer;
        });
        server.route("GET", "/v1/locations", r -> {
            requireTokens(r);
            JsonArray list = new JsonArray();
            String ids = r.query.getOrDefault("ids", "");
            for (String id : ids.split(",")) {
                if (!id.isEmpty() && seed.getAsJsonObject("locations").has(id)) list.add(location(id));
            }
            JsonObject answer = new JsonObject();
            answer.add("locations", list);
            return answer;
        });
        server.route("GET", "/v1/businesses", r -> {
            requireTokens(r);
            JsonObject businesses = new JsonObject();
            for (String id : r.query.getOrDefault("ids", "").split(",")) {
                JsonElement business = seed.getAsJsonObject("businesses").get(id);
                if (business != null) businesses.add(id, business);
            }
            JsonObject answer = new JsonObject();
            answer.add("businesses", businesses);
            return answer;
        });
        server.route("GET", "/v1/locations/(\\d+)/services/([^/]+)", r -> {
            requireTokens(r);
            location(r.pathParam(1));
            String key = r.pathParam(1) + "/" + r.pathParam(2);
            JsonElement data = SERVICE_DATA.containsKey(key) ? SERVICE_DATA.get(key) : seed.getAsJsonObject("serviceData").get(key);
            if (data == null) {
                throw new GalvibexServer.ApiException(404, 404002, "Service not available at this location");
            }
            return data;
        });
        server.route("GET", "/v1/locations/(\\d+)/check", r -> {
            requireTokens(r);
            location(r.pathParam(1));
            JsonObject details = new JsonObject();
            details.addProperty("gateway", seed.getAsJsonObject("gateways").get(r.pathParam(1)).getAsString());
            JsonObject location = new JsonObject();
            location.add("locationPaymentDetails", details);
            JsonObject answer = new JsonObject();
            answer.add("location", location);
            return answer;
        });

        server.route("POST", "/v1/payment/make", r -> {
            requireTokens(r);
            String hash = r.json().has("hash") ? r.json().get("hash").getAsString() : null;
            if (hash == null || hash.isEmpty()) {
                throw new GalvibexServer.ApiException(404, 404010, "Payment not found");
            }
            if (!payments.containsKey(hash)) {
                putPayment(hash, false);
            }
            JsonObject payment = payments.get(hash);
            if (payment.get("requires3ds").getAsBoolean() && !payment.has("authenticated")) {
                JsonObject secure = new JsonObject();
                secure.addProperty("enrolled", true);
                secure.addProperty("ascUrl", "http://localhost:8092/v1/payment/3ds/acs");
                secure.addProperty("termUrl", "http://localhost:8092/v1/payment/3ds/term");
                secure.addProperty("paReq", payment.get("paReq").getAsString());
                secure.addProperty("md", payment.get("md").getAsString());
                JsonObject context = new JsonObject();
                context.addProperty("hash", hash);
                context.add("3ds", secure);
                payment.addProperty("made", false);
                throw new GalvibexServer.ApiException(402, 402002, "3-D Secure authentication required", context);
            }
            payment.addProperty("made", true);
            PAYMENT_LISTENERS.forEach(listener -> listener.accept(hash));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            return answer;
        });
        server.route("POST", "/v1/payment/check", r -> {
            requireTokens(r);
            String hash = r.json().has("hash") ? r.json().get("hash").getAsString() : null;
            JsonObject payment = hash != null ? payments.get(hash) : null;
            JsonObject answer = new JsonObject();
            if (payment == null) {
                answer.addProperty("result", "unknown");
            } else if (payment.has("made") && payment.get("made").getAsBoolean()) {
                answer.addProperty("result", "success");
            } else if (payment.has("made")) {
                answer.addProperty("result", "try-again");
            } else {
                answer.addProperty("result", "failed");
            }
            // status: the payment's HTTP-like state, 200 once made, 202 while pending, 404 unknown
            answer.addProperty("status", payment == null ? 404 : payment.has("made") && payment.get("made").getAsBoolean() ? 200 : 202);
            return answer;
        });
        server.route("POST", "/v1/payment/3ds/callback", r -> {
            requireTokens(r);
            JsonObject body = r.json();
            for (JsonObject payment : payments.values()) {
                if (payment.has("md") && body.has("MD") && payment.get("md").getAsString().equals(body.get("MD").getAsString())
                        && body.has("PaRes") && !body.get("PaRes").getAsString().isEmpty()) {
                    payment.addProperty("authenticated", true);
                }
            }
            return null;
        });
        server.route("POST", "/v1/payment/3ds/status", r -> {
            requireTokens(r);
            String hash = r.json().has("hash") ? r.json().get("hash").getAsString() : null;
            JsonObject payment = hash != null ? payments.get(hash) : null;
            JsonObject answer = new JsonObject();
            answer.addProperty("3dsAuthStatus", payment != null && payment.has("authenticated") ? "success" : "failed");
            return answer;
        });
        server.route("POST", "/v2/payment/barclays/make", r -> {
            requireTokens(r);
            JsonObject answer = new JsonObject();
            answer.addProperty("ascUrl", "http://localhost:8092/v2/payment/barclays/callback?MD=" + r.json().get("hash").getAsString());
            return answer;
        });

        server.route("POST", "/v1/pusher/auth/eu", r -> {
            if (r.header(HEADER_USER_TOKEN) != null) {
                userOf(r.header(HEADER_USER_TOKEN));
            } else if (r.header(HEADER_ACCESS_TOKEN) == null) {
                throw new GalvibexServer.ApiException(401, 401004, "No token");
            }
            String socketId = null;
            String channel = null;
            for (String pair : r.body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("socket_id")) socketId = java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8);
                if (kv.length == 2 && kv[0].equals("channel_name")) channel = java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8);
            }
            JsonObject answer = new JsonObject();
            // The signature part of "auth" is only the hex of Java's String.hashCode over
            // "socket_id:channel_name", with no secret and without the channel_data. Pusher's
            // channel authentication instead signs with an HMAC-SHA256 hex digest of that string
            // keyed with the app secret, and for presence channels ":" and the channel_data are
            // appended before signing. A real Pusher server would therefore not accept the auth
            // strings this stub returns.
            answer.addProperty("auth", seed.get("pusherKey").getAsString() + ":" + Integer.toHexString((socketId + ":" + channel).hashCode()));
            answer.addProperty("channel_data", "{\"user_id\":\"" + socketId + "\"}");
            return answer;
        });
    }
}
