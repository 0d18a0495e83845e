/*
 * Stand-in for the pay-at-table and simple-voucher paths of the Galvibex API (see GalvibexServer). State in memory,
 * seeded from data/payattable.json: bills with their items, users, split choice, payments (with tips), vouchers,
 * waiter messages and ratings. A change of a bill is published to its Pusher channel ("bill_changed") through the
 * realtime stand-in; items paid by item are locked in the split-by-item session.
 */
package stubs.galvibex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.realtime.PusherServer;
import stubs.realtime.SocketIoServer;

public class PayAtTableRoutes implements GalvibexServer.Routes {

    public static final int BILL_NOT_FOUND = 404020;
    public static final int SPLIT_TYPE_NOT_ALLOWED = 409015;
    public static final int POSSIBLE_DUPLICATE = 409006;
    public static final int OVERPAY = 409016;
    public static final int BILL_CLOSED = 409010;
    public static final int BILL_HAS_PAYMENTS = 409012;

    /** The routes of the running stand-in (for tests that look at what the server was told). */
    public static volatile PayAtTableRoutes last;

    private final JsonObject seed = GalvibexServer.seed("payattable.json");
    private final Map<Integer, JsonObject> bills = new ConcurrentHashMap<>();
    /** hash -> provisioned payment {billId, userId, amounts, splitOptions} */
    private final Map<String, JsonObject> pending = new ConcurrentHashMap<>();
    private final List<JsonObject> waiterMessages = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final Map<Integer, Integer> voucherAttempts = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(9000);

    public PayAtTableRoutes() {
        for (JsonElement bill : seed.getAsJsonArray("bills")) {
            JsonObject b = expand(bill.getAsJsonObject().deepCopy());
            bills.put(b.get("billId").getAsInt(), b);
        }
        last = this;
        CoreRoutes.putServiceData(11, "pay_at_table", seed.get("serviceData"));
        // the core payment stand-in tells its modules when a payment has been made
        CoreRoutes.onPaymentMade(this::onPaymentMade);
    }

    @Override
    public void register(GalvibexServer server) {
        server.route("POST", "/v1/locations/(\\d+)/tables/([^/]+)/join", r -> join(r, "tables"));
        server.route("POST", "/v1/locations/(\\d+)/checks/([^/]+)/join", r -> join(r, "checks"));
        server.route("GET", "/v1/bills/(\\d+)", r -> {
            JsonObject answer = channel(bill(r));
            answer.addProperty("realtimeToken", "rt-" + r.pathParam(1) + "-" + userId(r));
            return answer;
        });
        server.route("PUT", "/v1/bills/(\\d+)/split", this::setSplitType);
        server.route("DELETE", "/v1/bills/(\\d+)/users/me", r -> {
            JsonObject bill = bill(r);
            int userId = userId(r);
            JsonArray users = bill.getAsJsonArray("users");
            for (int i = users.size() - 1; i >= 0; i--) {
                if (users.get(i).getAsJsonObject().get("userId").getAsInt() == userId) users.remove(i);
            }
            changed(bill);
            return new JsonObject();
        });
        server.route("POST", "/v1/bills/(\\d+)/refresh", r -> {
            bill(r);
            return new JsonObject();
        });
        server.route("GET", "/v1/bills/(\\d+)/staff", r -> {
            bill(r);
            return seed.getAsJsonObject("staff");
        });
        server.route("POST", "/v1/bills/(\\d+)/payments/provision", r -> provision(r, false));
        server.route("POST", "/v1/bills/(\\d+)/payments/provision/barclays", r -> provision(r, true));
        server.route("POST", "/v1/bills/(\\d+)/waiter-message", r -> {
            bill(r);
            JsonObject message = r.json();
            message.addProperty("billId", Integer.parseInt(r.pathParam(1)));
            message.addProperty("userId", userId(r));
            synchronized (waiterMessages) {
                waiterMessages.add(message);
            }
            return new JsonObject();
        });
        server.route("POST", "/v1/bills/(\\d+)/rating", r -> {
            bill(r);
            JsonObject rating = r.json();
            rating.addProperty("billId", Integer.parseInt(r.pathParam(1)));
            rating.addProperty("userId", userId(r));
            synchronized (ratings) {
                ratings.add(rating);
            }
            return new JsonObject();
        });
        server.route("POST", "/v1/bills/(\\d+)/vouchers", this::applyVoucher);
        server.route("POST", "/v1/bills/(\\d+)/vouchers/(\\d+)/retry", r -> {
            JsonObject bill = bill(r);
            JsonObject voucher = voucher(bill, Integer.parseInt(r.pathParam(2)));
            evaluate(bill, voucher);
            changed(bill);
            return new JsonObject();
        });
        server.route("DELETE", "/v1/bills/(\\d+)/vouchers/(\\d+)", r -> {
            JsonObject bill = bill(r);
            JsonObject voucher = voucher(bill, Integer.parseInt(r.pathParam(2)));
            if ("applied".equals(voucher.get("status").getAsString())) {
                addDiscount(bill, -voucherAmount(voucher));
            }
            bill.getAsJsonArray("vouchers").remove(voucher);
            changed(bill);
            return new JsonObject();
        });
    }

    /* ---- read-only views for tests ---- */

    public synchronized JsonObject billState(int billId) {
        return bills.get(billId).deepCopy();
    }

    public List<JsonObject> waiterMessages() {
        synchronized (waiterMessages) {
            return new ArrayList<>(waiterMessages);
        }
    }

    public List<JsonObject> ratings() {
        synchronized (ratings) {
            return new ArrayList<>(ratings);
        }
    }

    /* ---- bills ---- */

    private synchronized Object join(GalvibexServer.Request r, String kind) throws GalvibexServer.ApiException {
        int userId = userId(r);
        JsonElement billId = seed.getAsJsonObject(kind).get(r.pathParam(1) + "/" + r.pathParam(2));
        JsonObject bill = billId == null ? null : bills.get(billId.getAsInt());
        if (bill == null || !bill.get("isOpen").getAsBoolean()) {
            throw new GalvibexServer.ApiException(404, BILL_NOT_FOUND, "There is no open bill for " + r.pathParam(2));
        }
        boolean present = false;
        for (JsonElement user : bill.getAsJsonArray("users")) {
            present |= user.getAsJsonObject().get("userId").getAsInt() == userId;
        }
        if (!present) {
            JsonObject profile = seed.getAsJsonObject("users").has(String.valueOf(userId))
                    ? seed.getAsJsonObject("users").getAsJsonObject(String.valueOf(userId)) : new JsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("userId", userId);
            user.addProperty("name", profile.has("name") ? profile.get("name").getAsString() : "Guest");
            user.addProperty("color", profile.has("color") ? profile.get("color").getAsString() : "#607D8B");
            user.addProperty("isMaster", false);
            bill.getAsJsonArray("users").add(user);
            changed(bill);
        }
        JsonObject answer = channel(bill);
        answer.addProperty("realtimeToken", "rt-" + bill.get("billId").getAsInt() + "-" + userId);
        posHitOnceListened(bill.get("billId").getAsInt());
        return answer;
    }

    /**
     * After a join the venue's till is read: the bill's channel hears "bill_pos_hit" once the
     * diner's app listens on it (within a few seconds).
     */
    private static void posHitOnceListened(int billId) {
        Thread till = new Thread(() -> {
            String channel = "presence-bill-" + billId;
            for (int i = 0; i < 100 && PusherServer.memberCount(channel) == 0; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("billId", billId);
            PusherServer.publish(channel, "bill_pos_hit", data);
        }, "pay-at-table-till");
        till.setDaemon(true);
        till.start();
    }

    private synchronized Object setSplitType(GalvibexServer.Request r) throws GalvibexServer.ApiException {
        JsonObject bill = bill(r);
        int userId = userId(r);
        JsonObject body = r.json();
        String type = body.has("splitType") ? body.get("splitType").getAsString() : "unsplit";
        if (!"unsplit".equals(type) && !bill.getAsJsonObject("allowedSplitType").get(type).getAsBoolean()) {
            throw new GalvibexServer.ApiException(409, SPLIT_TYPE_NOT_ALLOWED, "This venue doesn't allow splitting the bill that way");
        }
        if (bill.getAsJsonArray("payments").size() > 0 && !type.equals(bill.get("splitType").getAsString())) {
            throw new GalvibexServer.ApiException(409, BILL_HAS_PAYMENTS, "The split can't change once someone has paid");
        }
        bill.addProperty("splitType", type);
        if (body.has("confirmedGuests") && !body.get("confirmedGuests").isJsonNull()) {
            bill.addProperty("confirmedGuests", body.get("confirmedGuests").getAsInt());
        }
        // whoever chose the split is the bill's master
        for (JsonElement user : bill.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            u.addProperty("isMaster", u.get("userId").getAsInt() == userId);
        }
        SocketIoServer.reset(bill.get("billId").getAsInt());
        recompute(bill);
        changed(bill);
        JsonObject answer = channel(bill);
        answer.addProperty("realtimeToken", "rt-" + bill.get("billId").getAsInt() + "-" + userId);
        return answer;
    }

    /* ---- payments ---- */

    private synchronized Object provision(GalvibexServer.Request r, boolean barclays) throws GalvibexServer.ApiException {
        JsonObject bill = bill(r);
        int userId = userId(r);
        JsonObject body = r.json();
        if (!bill.get("isOpen").getAsBoolean()) {
            throw new GalvibexServer.ApiException(409, BILL_CLOSED, "This bill has been paid");
        }
        if (barclays && body.has("hash") && !body.get("hash").isJsonNull()) {
            JsonObject answer = new JsonObject();
            answer.add("hash", body.get("hash"));
            return answer;
        }
        JsonObject split = body.has("splitOptions") && body.get("splitOptions").isJsonObject()
                ? body.getAsJsonObject("splitOptions") : new JsonObject();
        String type = split.has("type") ? split.get("type").getAsString() : "unsplit";
        if (!"unsplit".equals(type) && (!type.equals(bill.get("splitType").getAsString())
                || !bill.getAsJsonObject("allowedSplitType").get(type).getAsBoolean())) {
            throw new GalvibexServer.ApiException(409, SPLIT_TYPE_NOT_ALLOWED, "This way of splitting the bill is no longer allowed");
        }
        JsonObject amounts = body.getAsJsonObject("amounts");
        long total = amounts.get("totalExcludingTip").getAsLong();
        long tip = amounts.get("tip").getAsLong();
        if (total <= 0 || total > remaining(bill)) {
            throw new GalvibexServer.ApiException(409, OVERPAY, "The amount is more than what is left to pay");
        }
        boolean confirmDuplicate = body.has("confirmDuplicate") && body.get("confirmDuplicate").getAsBoolean();
        if (!confirmDuplicate) {
            for (JsonElement payment : bill.getAsJsonArray("payments")) {
                JsonObject p = payment.getAsJsonObject();
                if (p.get("userId").getAsInt() == userId && pennies(p, "totalExcludingTip") == total) {
                    throw new GalvibexServer.ApiException(409, POSSIBLE_DUPLICATE, "You paid this amount on this bill already");
                }
            }
        }
        String hash = "pat-" + bill.get("billId").getAsInt() + "-" + ids.incrementAndGet();
        JsonObject payment = new JsonObject();
        payment.addProperty("billId", bill.get("billId").getAsInt());
        payment.addProperty("userId", userId);
        payment.addProperty("totalExcludingTip", total);
        payment.addProperty("tip", tip);
        payment.addProperty("service", amounts.has("service") ? amounts.get("service").getAsLong() : 0);
        payment.addProperty("cashTip", body.has("cashTip") && body.get("cashTip").getAsBoolean());
        payment.add("splitOptions", split);
        pending.put(hash, payment);
        CoreRoutes.putPayment(hash, total + tip > seed.get("threeDsAbovePennies").getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        return answer;
    }

    /** A provisioned payment was made (told by the core payment stand-in). */
    private synchronized void onPaymentMade(String hash) {
        JsonObject payment = pending.remove(hash);
        if (payment == null) return;
        JsonObject bill = bills.get(payment.get("billId").getAsInt());
        long total = payment.get("totalExcludingTip").getAsLong();
        long service = Math.min(payment.get("service").getAsLong(), pennies(bill, "outstandingServiceCharge"));
        setPennies(bill, "outstandingServiceCharge", pennies(bill, "outstandingServiceCharge") - service);
        setPennies(bill, "outstanding", pennies(bill, "outstanding") - (total - service));
        setPennies(bill, "flytPaymentsTotalExcludingTip", pennies(bill, "flytPaymentsTotalExcludingTip") + total);
        setPennies(bill, "flytPaymentsTip", pennies(bill, "flytPaymentsTip") + payment.get("tip").getAsLong());
        if (!payment.get("cashTip").getAsBoolean()) {
            setPennies(bill, "tips", pennies(bill, "tips") + payment.get("tip").getAsLong());
        }
        JsonObject record = new JsonObject();
        record.addProperty("paymentId", ids.incrementAndGet());
        record.addProperty("hash", hash);
        record.addProperty("userId", payment.get("userId").getAsInt());
        setPennies(record, "totalExcludingTip", total);
        setPennies(record, "tip", payment.get("tip").getAsLong());
        record.addProperty("vatPaid", 0.0);
        record.addProperty("created", System.currentTimeMillis() / 1000);
        record.addProperty("updated", System.currentTimeMillis() / 1000);
        record.add("splitType", bill.get("splitType"));
        record.add("cashTip", payment.get("cashTip"));
        bill.getAsJsonArray("payments").add(record);
        JsonObject split = payment.getAsJsonObject("splitOptions");
        if (split.has("items") && split.get("items").isJsonArray()) {
            List<Integer> paid = new ArrayList<>();
            for (JsonElement item : split.getAsJsonArray("items")) {
                paid.add(item.getAsJsonObject().get("billItemId").getAsInt());
            }
            SocketIoServer.lock(bill.get("billId").getAsInt(), paid);
        }
        if (remaining(bill) <= 0) {
            setPennies(bill, "outstanding", 0);
            setPennies(bill, "outstandingServiceCharge", 0);
            setPennies(bill, "outstandingDiscount", 0);
            bill.addProperty("isOpen", false);
            bill.addProperty("billStatusId", 3);
        } else {
            bill.addProperty("billStatusId", 2);
        }
        changed(bill);
    }

    /* ---- vouchers ---- */

    private synchronized Object applyVoucher(GalvibexServer.Request r) throws GalvibexServer.ApiException {
        JsonObject bill = bill(r);
        JsonObject body = r.json();
        JsonObject voucher = new JsonObject();
        voucher.addProperty("voucherId", ids.incrementAndGet());
        voucher.addProperty("code", body.get("code").getAsString());
        voucher.addProperty("name", body.get("name").getAsString());
        voucher.addProperty("provider", body.get("provider").getAsString());
        voucher.addProperty("status", "pending");
        voucher.add("error", null);
        voucher.addProperty("userId", userId(r));
        voucher.addProperty("appliedOn", System.currentTimeMillis() / 1000);
        voucher.add("redeemedOn", null);
        bill.getAsJsonArray("vouchers").add(voucher);
        evaluate(bill, voucher);
        changed(bill);
        return new JsonObject();
    }

    /** A known code is applied (some fail on the first try, to be retried); an unknown one fails. */
    private void evaluate(JsonObject bill, JsonObject voucher) {
        if ("applied".equals(voucher.get("status").getAsString())) return;
        JsonObject known = seed.getAsJsonObject("vouchers").getAsJsonObject(voucher.get("code").getAsString());
        int attempt = voucherAttempts.merge(voucher.get("voucherId").getAsInt(), 1, Integer::sum);
        if (known == null) {
            voucher.addProperty("status", "failed");
            voucher.addProperty("error", "Voucher not recognised");
        } else if (known.has("failFirst") && known.get("failFirst").getAsBoolean() && attempt == 1) {
            voucher.addProperty("status", "failed");
            voucher.addProperty("error", "The voucher service didn't answer, please retry");
        } else {
            voucher.addProperty("status", "applied");
            voucher.add("error", null);
            voucher.addProperty("redeemedOn", System.currentTimeMillis() / 1000);
            addDiscount(bill, Math.min(Math.round(known.get("amount").getAsDouble() * 100), remaining(bill)));
            voucher.addProperty("discountPennies", Math.round(known.get("amount").getAsDouble() * 100));
        }
    }

    private static long voucherAmount(JsonObject voucher) {
        return voucher.has("discountPennies") ? voucher.get("discountPennies").getAsLong() : 0;
    }

    private void addDiscount(JsonObject bill, long pennies) {
        setPennies(bill, "discount", pennies(bill, "discount") + pennies);
        setPennies(bill, "outstandingDiscount", pennies(bill, "outstandingDiscount") + pennies);
        recompute(bill);
    }

    private static JsonObject voucher(JsonObject bill, int voucherId) throws GalvibexServer.ApiException {
        for (JsonElement v : bill.getAsJsonArray("vouchers")) {
            if (v.getAsJsonObject().get("voucherId").getAsInt() == voucherId) return v.getAsJsonObject();
        }
        throw new GalvibexServer.ApiException(404, 404021, "No such voucher on this bill");
    }

    /* ---- helpers ---- */

    private JsonObject bill(GalvibexServer.Request r) throws GalvibexServer.ApiException {
        JsonObject bill = bills.get(Integer.parseInt(r.pathParam(1)));
        if (bill == null) throw new GalvibexServer.ApiException(404, BILL_NOT_FOUND, "Bill not found");
        userId(r);
        return bill;
    }

    private static int userId(GalvibexServer.Request r) throws GalvibexServer.ApiException {
        Integer userId = AccountRoutes.userIdOfToken(r.header("X-Flyt-User-Token"));
        if (userId == null) throw new GalvibexServer.ApiException(401, 401002, "User token not valid");
        return userId;
    }

    private static JsonObject channel(JsonObject bill) {
        JsonObject copy = bill.deepCopy();
        copy.remove("serviceChargePercent");
        JsonObject pusher = new JsonObject();
        pusher.addProperty("channel", "bill-" + bill.get("billId").getAsInt());
        JsonObject answer = new JsonObject();
        answer.add("bill", copy);
        answer.add("pusher", pusher);
        answer.addProperty("realtimeToken", "rt-" + bill.get("billId").getAsInt() + "-0");
        return answer;
    }

    private static void changed(JsonObject bill) {
        JsonObject data = new JsonObject();
        data.addProperty("billId", bill.get("billId").getAsInt());
        PusherServer.publish("presence-bill-" + bill.get("billId").getAsInt(), "bill_changed", data);
    }

    /** What is left to pay, in pennies: items, plus service charge, less discount. */
    private static long remaining(JsonObject bill) {
        return pennies(bill, "outstanding") + pennies(bill, "outstandingServiceCharge") - pennies(bill, "outstandingDiscount");
    }

    private static long pennies(JsonObject bill, String field) {
        return bill.has(field) && !bill.get(field).isJsonNull() ? Math.round(bill.get(field).getAsDouble() * 100) : 0;
    }

    private static void setPennies(JsonObject bill, String field, long pennies) {
        bill.addProperty(field, pennies / 100.0);
    }

    /** Fills in a seed bill: the items' menu entries and split values, and the totals. */
    private static JsonObject expand(JsonObject bill) {
        double percent = bill.get("serviceChargePercent").getAsDouble();
        JsonArray items = new JsonArray();
        long total = 0;
        long service = 0;
        for (JsonElement element : bill.getAsJsonArray("items")) {
            JsonObject seedItem = element.getAsJsonObject();
            JsonObject menu = seedItem.getAsJsonObject("menu");
            long price = Math.round(seedItem.get("priceSold").getAsDouble() * 100);
            long itemService = Math.round(price * percent / 100.0);
            JsonObject category = new JsonObject();
            category.addProperty("categoryId", menu.get("category").getAsInt());
            category.addProperty("name", menu.get("categoryName").getAsString());
            JsonObject menuItem = new JsonObject();
            menuItem.addProperty("itemId", seedItem.get("itemId").getAsInt() + 100);
            menuItem.addProperty("name", menu.get("name").getAsString());
            menuItem.addProperty("description", "");
            menuItem.addProperty("isHeader", false);
            menuItem.addProperty("created", 0);
            menuItem.addProperty("posMenuId", "pos-" + seedItem.get("itemId").getAsInt());
            menuItem.addProperty("active", true);
            menuItem.addProperty("modifier", 0);
            menuItem.add("category", category);
            menuItem.add("prices", new JsonArray());
            menuItem.addProperty("featured", false);
            menuItem.addProperty("stockLevel", 0);
            JsonObject splitValue = new JsonObject();
            splitValue.addProperty("price", (price + itemService) / 100.0);
            splitValue.addProperty("serviceCharge", itemService / 100.0);
            splitValue.addProperty("discount", 0.0);
            JsonObject item = new JsonObject();
            item.addProperty("itemId", seedItem.get("itemId").getAsInt());
            item.addProperty("price", price / 100.0);
            item.addProperty("priceSold", price / 100.0);
            item.addProperty("priceSoldIncludingModifiers", price / 100.0);
            item.add("menuItem", menuItem);
            item.add("splitValue", splitValue);
            items.add(item);
            total += price;
            service += itemService;
        }
        bill.add("items", items);
        setPennies(bill, "total", total);
        setPennies(bill, "outstanding", total);
        setPennies(bill, "serviceCharge", service);
        setPennies(bill, "outstandingServiceCharge", service);
        for (String zero : new String[]{"tips", "servicePaidAsTip", "discount", "outstandingDiscount", "flytPaymentsTip",
                "flytPaymentsTotalExcludingTip", "nonFlytPaymentsTotalExcludingTip", "nonFlytPaymentsTip"}) {
            bill.addProperty(zero, 0.0);
        }
        bill.add("payments", new JsonArray());
        bill.add("nonFlytPayments", new JsonArray());
        bill.add("vouchers", new JsonArray());
        bill.add("loyaltyCards", new JsonArray());
        recompute(bill);
        return bill;
    }

    /** One equal share: the whole bill (service in, discount off) divided between the guests. */
    private static void recompute(JsonObject bill) {
        int guests = Math.max(1, bill.get("confirmedGuests").getAsInt());
        long whole = pennies(bill, "total") + pennies(bill, "serviceCharge") - pennies(bill, "discount");
        JsonObject share = new JsonObject();
        share.addProperty("each", Math.round((double) whole / guests) / 100.0);
        share.addProperty("serviceCharge", Math.round((double) pennies(bill, "serviceCharge") / guests) / 100.0);
        share.addProperty("discount", Math.round((double) pennies(bill, "discount") / guests) / 100.0);
        JsonArray shares = new JsonArray();
        shares.add(share);
        bill.add("equalSplitValues", shares);
    }
}
