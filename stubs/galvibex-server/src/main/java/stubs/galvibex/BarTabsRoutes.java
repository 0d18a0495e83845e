/*
 * Stand-in for the bar-tab part of the Galvibex API: tabs at venues, the users on them, their
 * limits, tips, rounds and payments, kept in memory and seeded from data/bartabs.json. A tab
 * change bumps its revision and announces bill_tab_changed on the tab's presence channel through
 * the publisher hook (the realtime stand-in plugs itself in with setPublisher).
 */
package stubs.galvibex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BarTabsRoutes implements GalvibexServer.Routes {

    /** Sends one event on a realtime channel; the channel is the tab's presence channel. */
    public interface Publisher {
        void publish(String channel, String event, String data);
    }

    public static final String EVENT_TAB_CHANGED = "bill_tab_changed";
    public static final int ERROR_TAB_ALREADY_CLOSED = 406011;
    public static final int ERROR_NEEDS_TO_INCREASE = 406014;

    private static volatile Publisher publisher = BarTabsRoutes::publishOnRealtimeStandIn;

    /**
     * The hook into the Pusher-like realtime stand-in (stubs/realtime-server, PusherServer.publish):
     * looked up by name so this server also runs where that stand-in is not part of the build.
     */
    private static void publishOnRealtimeStandIn(String channel, String event, String data) {
        try {
            Class<?> realtime = Class.forName("stubs.realtime.PusherServer");
            realtime.getMethod("publish", String.class, String.class, JsonObject.class)
                    .invoke(null, channel, event, com.google.gson.JsonParser.parseString(data).getAsJsonObject());
        } catch (ClassNotFoundException e) {
            // no realtime stand-in here: nobody is listening
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("realtime stand-in publish failed", e);
        }
    }

    public static void setPublisher(Publisher newPublisher) {
        publisher = newPublisher;
    }

    private final JsonObject seed;
    private final Map<Integer, JsonObject> tabs = new HashMap<>();
    private final Map<Integer, JsonObject> locations = new HashMap<>();
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> provisions = new HashMap<>();
    public final List<JsonObject> payments = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    private int nextTabId;
    private int nextSecret;
    private int nextBillTabUserId = 9000;

    public BarTabsRoutes() {
        this(GalvibexServer.seed("bartabs.json"));
    }

    public BarTabsRoutes(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(user.get("userId").getAsInt(), user);
        }
        for (JsonElement e : seed.getAsJsonArray("locations")) {
            locations.put(e.getAsJsonObject().get("locationId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("tabs")) {
            tabs.put(e.getAsJsonObject().get("billTabId").getAsInt(), e.getAsJsonObject());
        }
        nextTabId = seed.get("nextTabId").getAsInt();
        nextSecret = seed.get("nextSecret").getAsInt();
    }

    @Override
    public void register(GalvibexServer server) {
        server.route("GET", "/v1/locations/(\\d+)/services/bar_tabs", r -> serviceData(Integer.parseInt(r.pathParam(1))));
        server.route("POST", "/v1/tabs", r -> createTab(userId(r), r.json()));
        server.route("POST", "/v1/tabs/join", r -> joinTab(userId(r), r.json()));
        server.route("GET", "/v1/tabs/(\\d+)", r -> tabAndPusher(tab(r, 1)));
        server.route("GET", "/v1/locations/(\\d+)/tabs/secret/(\\w+)", r -> tabWithSecret(Integer.parseInt(r.pathParam(1)), r.pathParam(2)));
        server.route("POST", "/v1/tabs/(\\d+)/refresh", r -> new JsonObject());
        server.route("PUT", "/v1/tabs/(\\d+)/tip", r -> addTip(tab(r, 1), userId(r), r.json()));
        server.route("POST", "/v1/tabs/(\\d+)/secret/show", r -> showSecret(tab(r, 1), userId(r)));
        server.route("POST", "/v1/tabs/(\\d+)/secret/hide", r -> new JsonObject());
        server.route("POST", "/v1/tabs/(\\d+)/increase/trust", r -> increaseTrust(tab(r, 1), userId(r)));
        server.route("POST", "/v1/tabs/(\\d+)/close", r -> closeTab(tab(r, 1), userId(r)));
        server.route("POST", "/v1/tabs/users/(\\d+)/feedback", r -> {
            JsonObject body = r.json();
            body.addProperty("billTabUserId", Integer.parseInt(r.pathParam(1)));
            synchronized (this) {
                feedback.add(body);
            }
            return new JsonObject();
        });
        server.route("POST", "/v1/tabs/(\\d+)/payments/provision", r -> provision(tab(r, 1), userId(r), r.json()));
        server.route("POST", "/v1/tabs/(\\d+)/payments/provision/barclays", r -> {
            JsonObject provision = provision(tab(r, 1), userId(r), r.json());
            JsonObject answer = new JsonObject();
            answer.add("hash", provision.get("hash"));
            return answer;
        });
        server.route("POST", "/v1/tabs/payments/(validate|auth|make)", r -> pay(r.pathParam(1), r.json()));
        server.route("POST", "/v2/tabs/payments/auth/barclays", r -> pay("barclays", r.json()));
        server.route("GET", "/stub/tabs/(\\d+)/feedback", r -> {
            JsonObject tab = tab(r, 1);
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (JsonObject item : feedback) {
                    for (JsonElement user : tab.getAsJsonArray("users")) {
                        if (user.getAsJsonObject().get("billTabUserId").equals(item.get("billTabUserId"))) {
                            list.add(item);
                        }
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("feedback", list);
            return answer;
        });
        server.route("GET", "/stub/tabs/(\\d+)/payments", r -> {
            int id = tab(r, 1).get("billTabId").getAsInt();
            JsonArray list = new JsonArray();
            synchronized (this) {
                for (JsonObject payment : payments) {
                    if (payment.get("billTabId").getAsInt() == id) {
                        list.add(payment);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("payments", list);
            return answer;
        });
        // the venue's till adding a round (what staff do at the bar)
        server.route("POST", "/stub/tabs/(\\d+)/rounds", r -> tabAndPusher(addRound(tab(r, 1).get("billTabId").getAsInt(),
                r.json().get("total").getAsDouble())));
    }

    /**
     * The signed-in user: the user of the request's user token, as the account stand-in resolves it, else the first
     * seeded user.
     */
    int userId(GalvibexServer.Request request) {
        Integer userId = AccountRoutes.userIdOfToken(request.header(CoreRoutes.HEADER_USER_TOKEN));
        if (userId != null) return userId;
        return seed.getAsJsonArray("users").get(0).getAsJsonObject().get("userId").getAsInt();
    }

    /** Service data of a bar-tab venue, for whoever serves locations. */
    public JsonObject serviceData(int locationId) throws GalvibexServer.ApiException {
        JsonObject location = locations.get(locationId);
        if (location == null) {
            throw new GalvibexServer.ApiException(404, 404002, "Service not available at this location");
        }
        JsonObject barTabs = new JsonObject();
        barTabs.addProperty("tabType", location.get("tabType").getAsString());
        barTabs.add("trustAmount", location.has("trustAmount") ? location.get("trustAmount") : JsonNull.INSTANCE);
        barTabs.add("authLimits", location.has("authLimits") ? location.get("authLimits") : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("barTabs", barTabs);
        JsonObject tipOptions = new JsonObject();
        tipOptions.add("tipAmounts", location.get("tipOptions"));
        data.add("tipOptions", tipOptions);
        return data;
    }

    private JsonObject tab(GalvibexServer.Request request, int group) throws GalvibexServer.ApiException {
        JsonObject tab = tabs.get(Integer.parseInt(request.pathParam(group)));
        if (tab == null) {
            throw new GalvibexServer.ApiException(404, 404101, "No such tab");
        }
        return tab;
    }

    public synchronized JsonObject tab(int billTabId) {
        return tabs.get(billTabId);
    }

    synchronized JsonObject createTab(int userId, JsonObject body) throws GalvibexServer.ApiException {
        int locationId = body.get("businessLocationId").getAsInt();
        JsonObject location = locations.get(locationId);
        if (location == null) {
            throw new GalvibexServer.ApiException(404, 404102, "This venue has no bar tabs");
        }
        int id = nextTabId++;
        JsonObject tab = new JsonObject();
        tab.addProperty("billTabId", id);
        tab.addProperty("secret", String.valueOf(nextSecret++));
        tab.addProperty("name", body.get("name").getAsString());
        tab.addProperty("created", now());
        tab.add("closed", JsonNull.INSTANCE);
        tab.addProperty("createdUserId", userId);
        tab.add("closedUserId", JsonNull.INSTANCE);
        tab.add("users", new JsonArray());
        tab.add("rounds", new JsonArray());
        tab.addProperty("revision", 0);
        JsonObject preauth = new JsonObject();
        if (location.has("authLimits")) {
            preauth.add("1", location.getAsJsonArray("authLimits").get(0));
        }
        tab.add("preauth", preauth);
        tab.addProperty("tabType", location.get("tabType").getAsString());
        tab.addProperty("preSettleUserId", false);
        tab.addProperty("increaseEnabled", "auth".equals(location.get("tabType").getAsString()));
        tab.add("bill", bill(id, location));
        addUser(tab, userId, 1);
        tabs.put(id, tab);
        recalculate(tab);
        return tabAndPusher(tab);
    }

    synchronized JsonObject joinTab(int userId, JsonObject body) throws GalvibexServer.ApiException {
        JsonObject tab = findBySecret(body.get("businessLocationId").getAsInt(), body.get("secret").getAsString());
        if (tab.get("closed").isJsonNull()) {
            JsonObject user = currentInstance(tab, userId);
            if (user == null || "inactive".equals(user.get("state").getAsString())) {
                addUser(tab, userId, tab.getAsJsonArray("rounds").size() + 1);
                changed(tab);
            }
        } else {
            throw new GalvibexServer.ApiException(406, ERROR_TAB_ALREADY_CLOSED, "This tab has been closed");
        }
        return tabAndPusher(tab);
    }

    synchronized JsonObject tabWithSecret(int locationId, String secret) throws GalvibexServer.ApiException {
        return tabAndPusher(findBySecret(locationId, secret));
    }

    synchronized JsonObject addTip(JsonObject tab, int userId, JsonObject body) throws GalvibexServer.ApiException {
        JsonObject user = requireUser(tab, userId);
        user.add("tip", body.get("tip"));
        user.addProperty("cashTip", body.has("cashTip") && body.get("cashTip").getAsBoolean());
        changed(tab);
        return tabAndPusher(tab);
    }

    /** The secret can't be shown while the user has to increase (or settle up) first. */
    synchronized JsonObject showSecret(JsonObject tab, int userId) throws GalvibexServer.ApiException {
        JsonObject user = requireUser(tab, userId);
        String state = user.get("state").getAsString();
        if ("increase".equals(state) || "pre-settle".equals(state) || remaining(tab) <= 0) {
            throw new GalvibexServer.ApiException(406, ERROR_NEEDS_TO_INCREASE, "Increase the tab limit first");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("secretUserId", userId);
        return answer;
    }

    /** A trust tab's limit goes up once the user pays what they have had so far. */
    synchronized JsonObject increaseTrust(JsonObject tab, int userId) throws GalvibexServer.ApiException {
        JsonObject user = requireUser(tab, userId);
        user.addProperty("state", "increase");
        tab.addProperty("increaseUserId", userId);
        changed(tab);
        return new JsonObject();
    }

    /** Closing asks everyone who still owes to settle; the others are done. */
    synchronized JsonObject closeTab(JsonObject tab, int userId) throws GalvibexServer.ApiException {
        if (!tab.get("closed").isJsonNull()) {
            throw new GalvibexServer.ApiException(406, ERROR_TAB_ALREADY_CLOSED, "This tab has already been closed");
        }
        tab.addProperty("closed", now());
        tab.addProperty("closedUserId", userId);
        for (JsonElement e : tab.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (!user.get("isLastInstance").getAsBoolean() || "inactive".equals(user.get("state").getAsString())) {
                continue;
            }
            JsonObject values = user.getAsJsonObject("values");
            boolean owes = values.get("toPayExcludingTip").getAsDouble() + values.get("toPayService").getAsDouble() > 0;
            user.addProperty("state", owes ? "settle" : "inactive");
            user.addProperty("leaveType", "close");
            if (!owes) {
                user.addProperty("left", now());
            }
        }
        changed(tab);
        return tabAndPusher(tab);
    }

    /**
     * Which payment the user's state calls for: settling pays what is owed; otherwise an auth tab
     * authorises the (new) limit, and a trust tab validates a new user's card or takes what an
     * increasing user owes.
     */
    synchronized JsonObject provision(JsonObject tab, int userId, JsonObject body) throws GalvibexServer.ApiException {
        JsonObject user = requireUser(tab, userId);
        String state = user.get("state").getAsString();
        boolean auth = "auth".equals(tab.get("tabType").getAsString());
        String action;
        if ("settle".equals(state)) {
            action = "make";
        } else if (auth) {
            action = "auth";
        } else {
            action = "preauth".equals(state) ? "validate" : "make";
        }
        String hash = UUID.randomUUID().toString();
        JsonObject record = new JsonObject();
        record.addProperty("billTabId", tab.get("billTabId").getAsInt());
        record.addProperty("userId", userId);
        record.addProperty("action", action);
        record.add("amounts", body.get("amounts"));
        record.add("cardId", body.get("cardId"));
        provisions.put(hash, record);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("action", action);
        answer.add("authWarningMessage", JsonNull.INSTANCE);
        answer.add("errorCode", JsonNull.INSTANCE);
        return answer;
    }

    synchronized JsonObject pay(String call, JsonObject body) throws GalvibexServer.ApiException {
        JsonObject record = provisions.remove(body.get("hash").getAsString());
        if (record == null) {
            throw new GalvibexServer.ApiException(404, 404103, "Unknown payment");
        }
        String action = record.get("action").getAsString();
        if (!"barclays".equals(call) && !call.equals(action)) {
            throw new GalvibexServer.ApiException(409, 409103, "The provision asked for " + action);
        }
        JsonObject tab = tabs.get(record.get("billTabId").getAsInt());
        JsonObject user = requireUser(tab, record.get("userId").getAsInt());
        JsonObject amounts = record.getAsJsonObject("amounts");
        double amount = amounts.get("totalExcludingTip").getAsInt() / 100.0;
        double tip = amounts.get("tip").getAsInt() / 100.0;
        double service = amounts.get("service").getAsInt() / 100.0;
        JsonObject values = user.getAsJsonObject("values");
        if ("make".equals(action)) {
            values.addProperty("paidExcludingTip", values.get("paidExcludingTip").getAsDouble() + amount);
            values.addProperty("paidService", values.get("paidService").getAsDouble() + service);
            values.addProperty("paidTip", values.get("paidTip").getAsDouble() + tip);
            if ("settle".equals(user.get("state").getAsString())) {
                user.addProperty("state", "inactive");
                user.addProperty("left", now());
            } else {
                user.addProperty("state", "active");
            }
        } else {
            if ("auth".equals(action)) {
                values.addProperty("authed", amount);
                if (tab.get("createdUserId").getAsInt() == user.get("userId").getAsInt() && tab.getAsJsonArray("rounds").size() == 0) {
                    tab.getAsJsonObject("preauth").addProperty("1", amount);
                }
            }
            user.addProperty("state", "active");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("billTabId", tab.get("billTabId").getAsInt());
        payment.addProperty("userId", user.get("userId").getAsInt());
        payment.addProperty("action", action);
        payment.addProperty("amount", amount);
        payment.addProperty("tip", tip);
        payment.addProperty("service", service);
        payments.add(payment);
        changed(tab);
        return tabAndPusher(tab);
    }

    /** A round the venue serves: shared equally by the active users. */
    public synchronized JsonObject addRound(int billTabId, double total) {
        JsonObject tab = tabs.get(billTabId);
        JsonArray rounds = tab.getAsJsonArray("rounds");
        List<JsonObject> active = new ArrayList<>();
        for (JsonElement e : tab.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("isLastInstance").getAsBoolean() && "active".equals(user.get("state").getAsString())) {
                active.add(user);
            }
        }
        double servicePercent = locations.get(location(tab)).get("serviceChargePercent").getAsDouble();
        double each = active.isEmpty() ? 0 : round2(total / active.size());
        double service = round2(total * servicePercent / 100.0);
        JsonArray userIds = new JsonArray();
        for (JsonObject user : active) {
            JsonObject values = user.getAsJsonObject("values");
            values.addProperty("spentExcludingTip", round2(values.get("spentExcludingTip").getAsDouble() + each));
            values.addProperty("spentService", round2(values.get("spentService").getAsDouble() + service / active.size()));
            userIds.add(user.get("billTabUserId").getAsInt());
        }
        JsonObject round = new JsonObject();
        round.addProperty("billTabRoundId", billTabId * 100 + rounds.size() + 1);
        round.addProperty("round", rounds.size() + 1);
        round.addProperty("created", now());
        round.addProperty("createdUserId", tab.get("createdUserId").getAsInt());
        round.add("billTabUsers", userIds);
        round.add("billItems", new JsonArray());
        round.add("voidedItems", new JsonArray());
        round.addProperty("total", total);
        round.addProperty("each", each);
        round.addProperty("service", service);
        round.add("staffId", JsonNull.INSTANCE);
        rounds.add(round);
        changed(tab);
        return tab;
    }

    private JsonObject findBySecret(int locationId, String secret) throws GalvibexServer.ApiException {
        JsonObject found = null;
        for (JsonObject tab : tabs.values()) {
            if (location(tab) == locationId && tab.get("secret").getAsString().equals(secret)
                    && (found == null || tab.get("created").getAsLong() > found.get("created").getAsLong())) {
                found = tab;
            }
        }
        if (found == null) {
            throw new GalvibexServer.ApiException(404, 404104, "No tab with that number here");
        }
        return found;
    }

    private void addUser(JsonObject tab, int userId, int round) {
        for (JsonElement e : tab.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                e.getAsJsonObject().addProperty("isLastInstance", false);
            }
        }
        JsonObject seedUser = users.get(userId);
        JsonObject user = new JsonObject();
        user.addProperty("billTabUserId", nextBillTabUserId++);
        user.addProperty("userId", userId);
        user.addProperty("joined", now());
        user.add("left", JsonNull.INSTANCE);
        user.addProperty("state", "preauth");
        user.add("tip", JsonNull.INSTANCE);
        user.addProperty("joinedRound", round);
        user.add("leftRound", JsonNull.INSTANCE);
        user.addProperty("name", seedUser != null ? seedUser.get("name").getAsString() : "Guest " + userId);
        user.addProperty("color", seedUser != null ? seedUser.get("color").getAsString() : "#757575");
        user.add("leaveType", JsonNull.INSTANCE);
        user.addProperty("isLastInstance", true);
        user.addProperty("hasInsecurePayment", false);
        user.addProperty("cashTip", false);
        user.addProperty("sessionId", 1);
        user.addProperty("showTipAtRound", 1);
        JsonObject values = new JsonObject();
        for (String key : new String[]{"spentExcludingTip", "spentService", "paidExcludingTip", "paidService", "paidTip", "authed"}) {
            values.addProperty(key, 0.0);
        }
        user.add("values", values);
        tab.getAsJsonArray("users").add(user);
    }

    private JsonObject currentInstance(JsonObject tab, int userId) {
        for (JsonElement e : tab.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userId").getAsInt() == userId && user.get("isLastInstance").getAsBoolean()) {
                return user;
            }
        }
        return null;
    }

    private JsonObject requireUser(JsonObject tab, int userId) throws GalvibexServer.ApiException {
        JsonObject user = currentInstance(tab, userId);
        if (user == null) {
            throw new GalvibexServer.ApiException(403, 403101, "You are not on this tab");
        }
        return user;
    }

    /** Bumps the revision, works the figures out again and tells the tab's channel. */
    private void changed(JsonObject tab) {
        tab.addProperty("revision", tab.get("revision").getAsInt() + 1);
        tab.addProperty("updated", now());
        recalculate(tab);
        JsonObject data = new JsonObject();
        data.addProperty("revision", tab.get("revision").getAsInt());
        JsonObject payload = new JsonObject();
        payload.add("data", data);
        publisher.publish("presence-" + channel(tab), EVENT_TAB_CHANGED, payload.toString());
    }

    /** What each user owes (spent less paid, tip on top) and what is left under the limit. */
    private void recalculate(JsonObject tab) {
        double spent = 0;
        for (JsonElement e : tab.getAsJsonArray("rounds")) {
            spent += e.getAsJsonObject().get("total").getAsDouble();
        }
        double authedTotal = 0;
        for (JsonElement e : tab.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonObject values = user.getAsJsonObject("values");
            double owed = round2(values.get("spentExcludingTip").getAsDouble() - values.get("paidExcludingTip").getAsDouble());
            double service = round2(values.get("spentService").getAsDouble() - values.get("paidService").getAsDouble());
            double tipPercent = user.get("tip").isJsonNull() || user.get("cashTip").getAsBoolean() ? 0 : user.get("tip").getAsDouble();
            double tip = round2(owed * tipPercent / 100.0);
            values.addProperty("toPayExcludingTip", Math.max(owed, 0));
            values.addProperty("toPayService", Math.max(service, 0));
            values.addProperty("toPayTip", Math.max(tip, 0));
            values.addProperty("spentTip", round2(values.get("paidTip").getAsDouble() + tip));
            values.addProperty("remaining", round2(values.get("authed").getAsDouble() - values.get("spentExcludingTip").getAsDouble()));
            if (user.get("isLastInstance").getAsBoolean()) {
                authedTotal += values.get("authed").getAsDouble();
            }
        }
        double limit = "auth".equals(tab.get("tabType").getAsString())
                ? authedTotal
                : locations.get(location(tab)).get("trustAmount").getAsDouble();
        tab.addProperty("spent", round2(spent));
        tab.addProperty("total", round2(spent));
        tab.addProperty("remaining", round2(limit - spent));
        tab.getAsJsonObject("bill").addProperty("total", round2(spent));
        tab.getAsJsonObject("bill").addProperty("outstanding", round2(spent));
    }

    private double remaining(JsonObject tab) {
        return tab.get("remaining").getAsDouble();
    }

    private JsonObject tabAndPusher(JsonObject tab) {
        JsonObject answer = new JsonObject();
        answer.add("billTab", tab);
        JsonObject pusher = new JsonObject();
        pusher.addProperty("channel", channel(tab));
        answer.add("pusher", pusher);
        return answer;
    }

    private static String channel(JsonObject tab) {
        return "bill-tab-" + tab.get("billTabId").getAsInt();
    }

    private static int location(JsonObject tab) {
        return tab.getAsJsonObject("bill").getAsJsonObject("table").getAsJsonObject("location").get("locationId").getAsInt();
    }

    /** The bill a tab runs on, in the shape the app reads (Bill keys). */
    private static JsonObject bill(int tabId, JsonObject location) {
        JsonObject loc = new JsonObject();
        loc.addProperty("locationId", location.get("locationId").getAsInt());
        loc.addProperty("locationName", location.get("locationName").getAsString());
        JsonObject table = new JsonObject();
        table.addProperty("id", tabId);
        table.addProperty("tableNumber", "TAB" + tabId);
        table.add("location", loc);
        JsonObject bill = new JsonObject();
        bill.addProperty("billId", 70000 + tabId);
        bill.add("table", table);
        bill.addProperty("billStatusId", 1);
        bill.addProperty("isOpen", true);
        for (String key : new String[]{"total", "outstanding", "tips", "serviceCharge", "outstandingServiceCharge",
                "servicePaidAsTip", "discount", "flytPaymentsTip", "flytPaymentsTotalExcludingTip",
                "nonFlytPaymentsTotalExcludingTip", "nonFlytPaymentsTip", "outstandingDiscount", "vat"}) {
            bill.addProperty(key, 0.0);
        }
        bill.add("payments", new JsonArray());
        bill.add("nonFlytPayments", new JsonArray());
        bill.addProperty("created", now());
        bill.add("checkNumbers", new JsonArray());
        bill.addProperty("guests", 0);
        bill.addProperty("confirmedGuests", 0);
        bill.addProperty("splitType", "unsplit");
        bill.add("orderNumber", JsonNull.INSTANCE);
        bill.add("users", new JsonArray());
        bill.addProperty("billType", "tab");
        bill.add("equalSplitValues", new JsonArray());
        bill.add("items", new JsonArray());
        bill.add("vouchers", new JsonArray());
        JsonObject allowed = new JsonObject();
        allowed.addProperty("items", false);
        allowed.addProperty("equal", false);
        bill.add("allowedSplitType", allowed);
        bill.add("loyaltyCards", new JsonArray());
        return bill;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
