/*
 * Stand-in for the account (with the single sign-on of the platform's consumers), wallet and loyalty paths of the
 * Galvibex API, for the card tokenisation service the wallet sends card numbers to, and for the bank's hosted card page
 * opened in the app's web view. In-memory state seeded from stubs/galvibex-server/data/account.json; nothing here talks
 * to a real service.
 */
package stubs.galvibex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.galvibex.GalvibexServer.ApiException;
import stubs.galvibex.GalvibexServer.Request;

public class AccountRoutes implements GalvibexServer.Routes {

    public static final int WRONG_PASSCODE = 401001;
    public static final int NO_TOKEN = 401004;
    public static final int NO_SUCH_USER = 404001;
    public static final int SUSPENDED = 403002;
    public static final int USER_EXISTS = 409001;
    public static final int CARD_DIGITS_WRONG = 400010;
    public static final int TEMP_PASSCODE_WRONG = 400011;
    public static final int VERIFICATION_CODE_WRONG = 400020;
    public static final int CARD_NOT_TOKENISED = 400030;

    private final JsonObject seed = GalvibexServer.seed("account.json");
    private final Map<Integer, JsonObject> users = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, JsonObject> issuedCardTokens = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, JsonObject> barclaysCards = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Set<String> barclaysStarted = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Map<Integer, String> billLoyaltyCards = new java.util.concurrent.ConcurrentHashMap<>();
    /** Platform consumers the single sign-on took on (user key -> the Galvibex user made for each). */
    private final Map<String, Integer> ssoUsers = new java.util.concurrent.ConcurrentHashMap<>();
    // new users and cards take ids above the seeded ones of the data files (users up to 1002)
    private final AtomicInteger ids = new AtomicInteger(2000);
    private int port;

    /** The routes the running server uses, for tests that read the stand-in's state back. */
    public static volatile AccountRoutes current;

    public AccountRoutes() {
        reset();
    }

    /** Back to the seed data (tests call it so each starts from the same state). */
    public synchronized void reset() {
        users.clear();
        barclaysCards.clear();
        barclaysStarted.clear();
        billLoyaltyCards.clear();
        ssoUsers.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userId").getAsInt(), user.getAsJsonObject().deepCopy());
        }
    }

    @Override
    public void register(GalvibexServer server) {
        port = server.port;
        current = this;
        // auth
        server.route("POST", "/v1/auth/signin", this::signIn);
        server.route("POST", "/v1/auth/signup", this::signUp);
        server.route("POST", "/v1/auth/passcode/request", this::requestPasscode);
        server.route("POST", "/v1/auth/passcode/reset", this::resetPasscode);
        // user (registered before CoreRoutes, so these answer for the users of both seed files)
        server.route("GET", "/v1/sso/user", r -> userJson(ssoUser(r)));
        server.route("GET", "/v1/user", r -> userJson(currentUser(r)));
        server.route("PUT", "/v1/user", this::updateUser);
        server.route("POST", "/v1/user/picture", this::updatePicture);
        server.route("GET", "/v1/user/terms", r -> currentUser(r).get("termsAccepted"));
        server.route("POST", "/v1/user/terms", r -> { currentUser(r).addProperty("termsAccepted", true); return null; });
        server.route("POST", "/v1/user/migrate", r -> { currentUser(r); JsonObject o = new JsonObject(); o.addProperty("migrate", "none"); return o; });
        server.route("POST", "/v1/user/verify", this::verify);
        // wallet
        server.route("GET", "/v1/wallet/provider-status", r -> { currentUser(r); JsonObject o = new JsonObject(); o.add("status", seed.get("providerStatus")); return o; });
        server.route("GET", "/v1/wallet/cybersource/keys", this::cybersourceKeys);
        server.route("POST", "/cybersource(-staging)?/flex/v1/tokens", this::tokenise);
        server.route("POST", "/v1/wallet/cards", this::addCard);
        server.route("PUT", "/v1/wallet/cards", this::editCard);
        server.route("DELETE", "/v1/wallet/cards", this::deleteCard);
        server.route("PUT", "/v1/wallet/cards/upgrade", this::upgradeCard);
        server.route("POST", "/v1/wallet/barclays/start", this::barclaysStart);
        server.route("GET", "/barclays/hpp", r -> new GalvibexServer.Html(hostedPage(r.query.get("ref"))));
        server.route("POST", "/barclays/hpp/submit", this::barclaysSubmit);
        server.route("GET", "/v2/payment/barclays/tokenisation/callback", r -> new GalvibexServer.Html("<html><body>Card saved</body></html>"));
        server.route("POST", "/v1/wallet/barclays/finish", this::barclaysFinish);
        server.route("GET", "/v1/wallet/barclays/payment-status", this::barclaysPaymentStatus);
        // loyalty
        server.route("GET", "/v1/loyalty", r -> { currentUser(r); return loyalty(); });
        server.route("POST", "/v1/bills/(\\d+)/loyalty-card", this::addLoyaltyCard);
    }

    // ---- helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** A national phone number's digits without the trunk 0 it may be typed with ("07700 900456": 7700900456). */
    private static String national(String s) {
        return digits(s).replaceFirst("^0", "");
    }

    /** The user of the request's X-Flyt-User-Token header ("user-<user id>", the token form CoreRoutes uses too). */
    private JsonObject currentUser(Request r) throws ApiException {
        JsonObject user = userOfToken(r.header("X-Flyt-User-Token"));
        if (user == null) throw new ApiException(401, NO_TOKEN, "Please sign in");
        return user;
    }

    /** The user of a "user-<user id>" token, or of a platform consumer the single sign-on took on; else null. */
    JsonObject userOfToken(String token) {
        if (token == null || !token.startsWith("user-")) return null;
        Integer id = ssoUsers.get(token.substring(5));
        if (id == null && token.matches("user-\\d+")) id = Integer.valueOf(token.substring(5));
        return id == null ? null : users.get(id);
    }

    /**
     * The single sign-on: a user token the platform issued for one of its consumers ("user-c-<n>", the consumer's user
     * key) that no user here has yet is taken on as that consumer's new user, with no cards.
     */
    private synchronized JsonObject ssoUser(Request r) throws ApiException {
        String token = r.header("X-Flyt-User-Token");
        if (token != null && token.matches("user-c-\\d+") && !ssoUsers.containsKey(token.substring(5))) {
            JsonObject fields = new JsonObject();
            fields.addProperty("name", ""); // the token names no one; the user may give a name on the account page
            ssoUsers.put(token.substring(5), newUser(fields));
        }
        return currentUser(r);
    }

    /** The id of a user token's user (as userOfToken finds it), else null: every stand-in resolves tokens so. */
    public static Integer userIdOfToken(String token) {
        JsonObject user = current == null ? null : current.userOfToken(token);
        return user == null ? null : user.get("userId").getAsInt();
    }

    /** The user an email, or a phone number, names. */
    private JsonObject findUser(JsonObject body) throws ApiException {
        String email = str(body, "email");
        String phone = national(str(body, "phone"));
        for (JsonObject user : users.values()) {
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(str(user, "email"))) return user;
            if (!phone.isEmpty() && phone.equals(national(str(user, "phone")))) return user;
        }
        throw new ApiException(404, NO_SUCH_USER, "We can't find an account with these details");
    }

    private static void checkNotSuspended(JsonObject user) throws ApiException {
        if (user.get("suspended").getAsBoolean()) throw new ApiException(403, SUSPENDED, "This account is suspended");
    }

    private JsonObject session(JsonObject user) {
        String token = "user-" + user.get("userId").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("userToken", token);
        o.add("user", userJson(user));
        return o;
    }

    /** The user as the app reads it (the app's User, Profile, Credential and CreditCard classes). */
    JsonObject userJson(JsonObject user) {
        JsonArray credentials = new JsonArray();
        if (str(user, "email") != null) {
            JsonObject email = new JsonObject();
            email.addProperty("type", "email");
            email.addProperty("value", str(user, "email"));
            email.addProperty("verified", true);
            credentials.add(email);
        }
        if (str(user, "phone") != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("type", "phone");
            phone.addProperty("value", str(user, "phone"));
            phone.add("countryCodeId", user.get("countryCodeId"));
            phone.add("verified", user.get("verified"));
            credentials.add(phone);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("name", str(user, "name"));
        profile.add("dateOfBirth", user.get("dateOfBirth"));
        profile.addProperty("gender", str(user, "gender").toLowerCase());
        profile.add("galvibexMarketingOptIn", user.get("marketing"));
        if (user.has("picture")) profile.add("profilePicture", user.get("picture"));
        JsonObject o = new JsonObject();
        o.add("userId", user.get("userId"));
        o.add("credentials", credentials);
        o.add("profile", profile);
        o.add("wallet", walletJson(user));
        return o;
    }

    private static JsonArray walletJson(JsonObject user) {
        JsonArray wallet = new JsonArray();
        for (JsonElement card : user.getAsJsonArray("wallet")) {
            wallet.add(cardJson(card.getAsJsonObject()));
        }
        return wallet;
    }

    private static JsonObject cardJson(JsonObject card) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"cardId", "last4Digits", "nickname", "cardStatusId", "expiryMonth", "expiryYear"}) {
            o.add(key, card.get(key));
        }
        o.add("cardTypeId", card.get("cardType"));
        o.add("default", card.get("isDefault"));
        JsonObject gateways = new JsonObject();
        gateways.add("barclaycardsmartpays", card.get("barclay"));
        o.add("gateways", gateways);
        return o;
    }

    private static JsonObject walletResponse(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("wallet", walletJson(user));
        return o;
    }

    private static JsonObject findCard(JsonObject user, JsonElement cardId) throws ApiException {
        for (JsonElement card : user.getAsJsonArray("wallet")) {
            if (cardId != null && card.getAsJsonObject().get("cardId").getAsInt() == cardId.getAsInt()) return card.getAsJsonObject();
        }
        throw new ApiException(404, 404010, "No such card");
    }

    // ---- auth

    private Object signIn(Request r) throws ApiException {
        JsonObject body = r.json();
        JsonObject user = findUser(body);
        checkNotSuspended(user);
        if (!str(user, "passcode").equals(str(body, "passcode"))) {
            throw new ApiException(401, WRONG_PASSCODE, "Your passcode is not right");
        }
        return session(user);
    }

    private Object signUp(Request r) throws ApiException {
        JsonObject body = r.json();
        try {
            JsonObject existing = findUser(body);
            checkNotSuspended(existing);
            throw new ApiException(409, USER_EXISTS, "You already have an account");
        } catch (ApiException e) {
            if (e.code != NO_SUCH_USER) throw e;
        }
        return session(users.get(newUser(body)));
    }

    /** A new user with no cards, of the sign-up's fields; returns its id. */
    private int newUser(JsonObject body) {
        JsonObject user = new JsonObject();
        int id = ids.incrementAndGet();
        user.addProperty("userId", id);
        user.addProperty("name", str(body, "name"));
        user.addProperty("email", str(body, "email"));
        user.addProperty("phone", (String) null);
        user.add("countryCodeId", JsonNull.INSTANCE);
        user.addProperty("passcode", str(body, "passcode"));
        user.addProperty("suspended", false);
        user.addProperty("termsAccepted", true);
        user.addProperty("verified", false);
        user.add("dateOfBirth", JsonNull.INSTANCE);
        user.addProperty("gender", "UNKNOWN");
        user.addProperty("marketing", body.has("marketing") && body.get("marketing").getAsBoolean());
        user.add("wallet", new JsonArray());
        users.put(id, user);
        return id;
    }

    /** Sends a temporary passcode; with the last four digits of a saved card the cards survive the reset. */
    private Object requestPasscode(Request r) throws ApiException {
        JsonObject body = r.json();
        JsonObject user = findUser(body);
        checkNotSuspended(user);
        String last4 = str(body, "last4Digits");
        boolean keepCards = false;
        if (last4 != null) {
            for (JsonElement card : user.getAsJsonArray("wallet")) {
                keepCards |= last4.equals(str(card.getAsJsonObject(), "last4Digits"));
            }
            if (!keepCards) throw new ApiException(400, CARD_DIGITS_WRONG, "None of your saved cards ends with these digits");
        }
        user.addProperty("temporaryPasscode", str(seed, "temporaryPasscode"));
        user.addProperty("keepCards", keepCards);
        return null;
    }

    private Object resetPasscode(Request r) throws ApiException {
        JsonObject body = r.json();
        JsonObject user = findUser(body);
        checkNotSuspended(user);
        String temporary = str(user, "temporaryPasscode");
        if (temporary == null || !temporary.equals(str(body, "tempPasscode"))) {
            throw new ApiException(400, TEMP_PASSCODE_WRONG, "The temporary passcode is not right");
        }
        user.addProperty("passcode", str(body, "newPasscode"));
        user.remove("temporaryPasscode");
        if (!user.get("keepCards").getAsBoolean()) user.add("wallet", new JsonArray());
        return null;
    }

    // ---- user

    private Object updateUser(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject body = r.json();
        if (str(body, "name") != null) user.addProperty("name", str(body, "name"));
        if (str(body, "email") != null) user.addProperty("email", str(body, "email"));
        String phone = str(body, "phoneNumber");
        if (phone != null) {
            boolean changed = !digits(phone).equals(digits(str(user, "phone")));
            user.addProperty("phone", digits(phone));
            if (body.has("countryCodeId") && !body.get("countryCodeId").isJsonNull()) user.add("countryCodeId", body.get("countryCodeId"));
            boolean sendVerification = body.has("sendVerificationCode") && body.get("sendVerificationCode").getAsBoolean();
            if (sendVerification || changed) {
                user.addProperty("verified", false);
                user.addProperty("pendingVerificationCode", str(seed, "verificationCode"));
            }
        }
        if (body.has("dateOfBirth") && !body.get("dateOfBirth").isJsonNull()) user.add("dateOfBirth", body.get("dateOfBirth"));
        if (str(body, "gender") != null) user.addProperty("gender", str(body, "gender").toUpperCase());
        if (body.has("galvibexMarketingOptIn") && !body.get("galvibexMarketingOptIn").isJsonNull()) {
            user.add("marketing", body.get("galvibexMarketingOptIn"));
        }
        return userJson(user);
    }

    private Object updatePicture(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject body = r.json();
        String image = null;
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) image = e.getValue().getAsString();
        }
        if (image == null || image.isEmpty()) throw new ApiException(400, 400040, "No picture");
        JsonObject size = new JsonObject();
        size.addProperty("url", "http://localhost:" + port + "/pictures/" + user.get("userId").getAsInt() + ".png");
        size.addProperty("width", 300);
        size.addProperty("height", 300);
        JsonObject images = new JsonObject();
        images.add("large", size);
        JsonObject picture = new JsonObject();
        picture.add("images", images);
        user.add("picture", picture);
        return null;
    }

    private Object verify(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        String pending = str(user, "pendingVerificationCode");
        if (pending == null || !pending.equals(str(r.json(), "code"))) {
            throw new ApiException(400, VERIFICATION_CODE_WRONG, "This code is not right");
        }
        user.addProperty("verified", true);
        user.remove("pendingVerificationCode");
        return userJson(user);
    }

    // ---- wallet

    private Object cybersourceKeys(Request r) throws ApiException {
        currentUser(r);
        JsonObject o = new JsonObject();
        o.add("key", key("live-key-1"));
        o.addProperty("tokenisationUri", "http://localhost:" + port + "/cybersource/flex/v1/tokens");
        o.add("keyStaging", key("staging-key-1"));
        o.addProperty("tokenisationUriStaging", "http://localhost:" + port + "/cybersource-staging/flex/v1/tokens");
        return o;
    }

    private static JsonObject key(String keyId) {
        JsonObject jwk = new JsonObject();
        jwk.addProperty("kty", "RSA");
        jwk.addProperty("use", "enc");
        jwk.addProperty("kid", keyId);
        // A JSON Web Key's "n" holds the base64url-encoded RSA modulus; this fixed text makes no
        // usable key, so nothing can be encrypted with it.
        jwk.addProperty("n", "stand-in-modulus");
        jwk.addProperty("e", "AQAB");
        JsonObject o = new JsonObject();
        o.addProperty("keyId", keyId);
        o.add("jwk", jwk);
        return o;
    }

    /** The tokenisation service: checks the key of its environment and the card, and answers a token. */
    private Object tokenise(Request r) throws ApiException {
        boolean staging = r.path.startsWith("/cybersource-staging");
        JsonObject body = r.json();
        if (!(staging ? "staging-key-1" : "live-key-1").equals(str(body, "keyId"))) {
            throw new ApiException(400, 400050, "Unknown key");
        }
        JsonObject card = body.getAsJsonObject("cardInfo");
        String number = digits(str(card, "cardNumber"));
        if (number.length() < 12 || str(card, "cardType") == null || str(card, "cardExpirationYear").length() != 4) {
            throw new ApiException(400, 400051, "Invalid card");
        }
        String token = (staging ? "stg_" : "tok_") + UUID.randomUUID();
        JsonObject o = new JsonObject();
        o.addProperty("keyId", str(body, "keyId"));
        o.addProperty("token", token);
        o.addProperty("maskedPan", number.substring(0, 6) + "XXXXXX" + number.substring(number.length() - 4));
        o.addProperty("cardType", str(card, "cardType"));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        o.addProperty("signedFields", "token,cardType,maskedPan,timestamp");
        // The real tokenisation service signs the listed fields; here the signature is fixed text
        // that verifies against no key.
        o.addProperty("signature", "stand-in");
        issuedCardTokens.put(token, o);
        return o;
    }

    private JsonObject checkToken(JsonObject body, String first6, String last4) throws ApiException {
        for (String key : new String[]{"cybersourceToken", "cybersourceStagingToken"}) {
            JsonObject issued = issuedCardTokens.get(str(body, key));
            if (issued != null && (first6 == null || str(issued, "maskedPan").startsWith(first6))
                    && (last4 == null || str(issued, "maskedPan").endsWith(last4))) {
                return issued;
            }
        }
        throw new ApiException(400, CARD_NOT_TOKENISED, "The card was not tokenised");
    }

    private Object addCard(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject body = r.json();
        JsonObject issued = checkToken(body, str(body, "first6Digits"), str(body, "last4Digits"));
        JsonObject card = new JsonObject();
        card.addProperty("cardId", ids.incrementAndGet());
        card.addProperty("nickname", str(body, "nickname"));
        card.addProperty("first6Digits", str(body, "first6Digits"));
        card.addProperty("last4Digits", str(body, "last4Digits"));
        card.addProperty("expiryMonth", str(body, "expiryMonth"));
        card.addProperty("expiryYear", str(body, "expiryYear"));
        card.addProperty("cardType", Integer.parseInt(str(issued, "cardType")));
        card.addProperty("isDefault", body.has("default") && body.get("default").getAsBoolean());
        boolean save = !body.has("save") || body.get("save").getAsBoolean();
        card.addProperty("cardStatusId", save ? 1 : 4);
        card.addProperty("barclay", false);
        card.addProperty("tokenised", true);
        user.getAsJsonArray("wallet").add(card);
        return walletResponse(user);
    }

    private Object editCard(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject body = r.json();
        JsonObject card = findCard(user, body.get("cardId"));
        if (str(body, "nickname") != null) card.addProperty("nickname", str(body, "nickname"));
        if (body.has("isDefault") && body.get("isDefault").getAsBoolean()) {
            for (JsonElement other : user.getAsJsonArray("wallet")) other.getAsJsonObject().addProperty("isDefault", false);
            card.addProperty("isDefault", true);
        }
        return walletResponse(user);
    }

    private Object deleteCard(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject card = findCard(user, r.json().get("cardId"));
        user.getAsJsonArray("wallet").remove(card);
        return walletResponse(user);
    }

    private Object upgradeCard(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject body = r.json();
        JsonObject card = findCard(user, body.get("cardId"));
        checkToken(body, null, str(card, "last4Digits"));
        card.addProperty("expiryMonth", str(body, "expiryMonth"));
        card.addProperty("expiryYear", str(body, "expiryYear"));
        card.addProperty("tokenised", true);
        return walletResponse(user);
    }

    private Object barclaysStart(Request r) throws ApiException {
        currentUser(r);
        String reference = "TR" + ids.incrementAndGet();
        barclaysStarted.add(reference);
        JsonObject o = new JsonObject();
        o.addProperty("redirectUrl", "http://localhost:" + port + "/barclays/hpp?ref=" + reference);
        o.addProperty("transactionReference", reference);
        return o;
    }

    private static String hostedPage(String reference) {
        return "<html><body><h1>Add your card</h1>"
                + "<form method=\"post\" action=\"/barclays/hpp/submit?ref=" + reference + "\">"
                + "<input name=\"cardNumber\"/><input name=\"expiry\" placeholder=\"MM/YY\"/>"
                + "<button type=\"submit\">Save card</button></form></body></html>";
    }

    /** The bank page's form: keeps the card for the reference and sends the page to the app's callback. */
    private Object barclaysSubmit(Request r) throws ApiException {
        String reference = r.query.get("ref");
        if (!barclaysStarted.contains(reference)) throw new ApiException(404, 404020, "Unknown transaction");
        Map<String, String> form = new HashMap<>();
        for (String pair : r.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
        }
        String number = digits(form.get("cardNumber"));
        String expiry = form.getOrDefault("expiry", "");
        if (number.length() < 12 || !expiry.matches("\\d\\d/\\d\\d")) throw new ApiException(400, 400051, "Invalid card");
        JsonObject card = new JsonObject();
        card.addProperty("cardId", ids.incrementAndGet());
        card.addProperty("nickname", "Card");
        card.addProperty("first6Digits", number.substring(0, 6));
        card.addProperty("last4Digits", number.substring(number.length() - 4));
        card.addProperty("expiryMonth", expiry.substring(0, 2));
        card.addProperty("expiryYear", expiry.substring(3));
        card.addProperty("cardType", number.startsWith("4") ? 1 : 2);
        card.addProperty("isDefault", false);
        card.addProperty("cardStatusId", 1);
        card.addProperty("barclay", true);
        card.addProperty("tokenised", true);
        barclaysCards.put(reference, card);
        return new GalvibexServer.Html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=/v2/payment/barclays/tokenisation/callback?ref="
                + reference + "\"/></head><body>Saving</body></html>");
    }

    private Object barclaysFinish(Request r) throws ApiException {
        JsonObject user = currentUser(r);
        JsonObject card = barclaysCards.get(str(r.json(), "transactionReference"));
        if (card == null) throw new ApiException(404, 404020, "The card was not added on the bank's page");
        barclaysCards.remove(str(r.json(), "transactionReference"));
        user.getAsJsonArray("wallet").add(card);
        JsonObject o = new JsonObject();
        o.add("card", cardJson(card));
        return o;
    }

    private Object barclaysPaymentStatus(Request r) throws ApiException {
        currentUser(r);
        String md = r.query.get("MD");
        JsonObject o = new JsonObject();
        o.addProperty("status", md == null ? "failed" : md.startsWith("cancel") ? "cancelled" : md.startsWith("fail") ? "failed" : "success");
        return o;
    }

    // ---- loyalty

    private JsonObject loyalty() {
        JsonObject loyalty = seed.getAsJsonObject("loyalty").deepCopy();
        for (String list : new String[]{"userChallenges", "userRewards"}) {
            for (JsonElement item : loyalty.getAsJsonArray(list)) {
                item.getAsJsonObject().add("challenge", seed.getAsJsonObject("challenge"));
            }
        }
        return loyalty;
    }

    private Object addLoyaltyCard(Request r) throws ApiException {
        currentUser(r);
        int billId = Integer.parseInt(r.pathParam(1));
        boolean known = false;
        for (JsonElement bill : seed.getAsJsonArray("bills")) known |= bill.getAsJsonObject().get("billId").getAsInt() == billId;
        if (!known) throw new ApiException(404, 404030, "No such bill");
        String number = str(r.json(), "loyaltyCardNumber");
        JsonObject o = new JsonObject();
        if (number == null || !number.matches("\\d{8,19}")) {
            o.addProperty("status", "invalid");
        } else {
            billLoyaltyCards.put(billId, number);
            o.addProperty("status", "success");
        }
        return o;
    }

    /** What the tests read back: the loyalty card number stored for a bill. */
    public String loyaltyCardOfBill(int billId) {
        return billLoyaltyCards.get(billId);
    }

    /** What the tests read back: the stand-in's record of a user. */
    public JsonObject user(int userId) {
        return users.get(userId);
    }
}
