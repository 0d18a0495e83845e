/*
 * Stand-in for the ordering endpoints of the Galvibex API: menus by location and order type, basket
 * prices, committing a basket as a bill, provisioning its payment, the bill's order number and the
 * collection slots. Menus come from data/order.json; committed baskets (bills) are kept in memory.
 */
package stubs.galvibex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class OrderRoutes implements GalvibexServer.Routes {

    /** A required modifier group was sent with fewer choices than it needs. */
    public static final int MISSING_REQUIRED_CHOICE = 400301;
    /** The basket names a portion or choice that isn't on the location's menus. */
    public static final int UNKNOWN_ITEM = 404301;
    /** A committed basket's amount no longer matches its price. */
    public static final int PRICE_CHANGED = 409301;

    private static final String HASH_PREFIX = "order-";

    private final JsonObject data = GalvibexServer.seed("order.json");
    private final Map<Integer, JsonObject> menus = new HashMap<>();
    private final Map<Integer, JsonObject> bills = new HashMap<>();
    private int nextBillId = data.get("firstBillId").getAsInt();
    private int nextOrderNumber = data.get("firstOrderNumber").getAsInt();

    public OrderRoutes() {
        for (JsonElement menu : data.getAsJsonArray("menus")) {
            menus.put(menu.getAsJsonObject().get("id").getAsInt(), menu.getAsJsonObject());
        }
        CoreRoutes.onPaymentMade(this::paid);
    }

    /** A bill paid through the generic payment call gets its order number. */
    private synchronized void paid(String hash) {
        if (!hash.startsWith(HASH_PREFIX)) return;
        JsonObject bill = bills.get(Integer.parseInt(hash.substring(HASH_PREFIX.length())));
        if (bill != null && bill.get("orderNumber").isJsonNull()) {
            bill.addProperty("orderNumber", String.valueOf(nextOrderNumber++));
        }
    }

    @Override
    public void register(GalvibexServer server) {
        server.route("GET", "/v1/locations/(\\d+)/order-types/(\\d+)/menus", this::locationMenus);
        server.route("POST", "/v1/baskets/price", request -> price(request.json()));
        server.route("POST", "/v1/baskets", this::commit);
        server.route("POST", "/v1/orders/payments/provision", this::provision);
        server.route("GET", "/v1/bills/(\\d+)/order-number", this::orderNumber);
        server.route("GET", "/v1/locations/(\\d+)/order-slots", this::slots);
        server.route("GET", "/v1/businesses/(\\d+)/menus", request -> {
            JsonObject answer = new JsonObject();
            answer.add("menus", new JsonArray());
            return answer;
        });
        server.route("POST", "/v1/businesses/(\\d+)/last-orders", request -> {
            JsonObject answer = new JsonObject();
            answer.add("bills", new JsonArray());
            return answer;
        });
    }

    /**
     * The location's menus for the order type (a menu with no order type serves all of them).
     * Menus whose revision the app already has ("curr" = "id:revision,...") are left out of
     * "menus" but stay in "menusAvailable".
     */
    private synchronized Object locationMenus(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        String locationId = request.pathParam(1);
        int orderTypeId = Integer.parseInt(request.pathParam(2));
        JsonElement menuIds = data.getAsJsonObject("locationMenus").get(locationId);
        if (menuIds == null || !data.getAsJsonObject("orderTypes").has(String.valueOf(orderTypeId))) {
            throw new GalvibexServer.ApiException(404, 404300, "No menus for this location");
        }
        Set<String> current = new HashSet<>();
        String curr = request.query.get("curr");
        if (curr != null && !curr.isEmpty()) {
            for (String revision : curr.split(",")) current.add(revision.trim());
        }
        JsonArray fetched = new JsonArray();
        JsonArray available = new JsonArray();
        for (JsonElement id : menuIds.getAsJsonArray()) {
            JsonObject menu = menus.get(id.getAsInt());
            JsonElement menuType = menu.get("orderTypeId");
            if (!menuType.isJsonNull() && menuType.getAsInt() != orderTypeId) continue;
            available.add(menu.get("id"));
            if (!current.contains(menu.get("id").getAsInt() + ":" + menu.get("revision").getAsInt())) {
                fetched.add(menu.deepCopy());
            }
        }
        JsonObject orderType = new JsonObject();
        orderType.addProperty("id", orderTypeId);
        orderType.addProperty("name", data.getAsJsonObject("orderTypes").get(String.valueOf(orderTypeId)).getAsString());
        JsonObject answer = new JsonObject();
        answer.add("orderType", orderType);
        answer.add("menus", fetched);
        answer.add("menusAvailable", available);
        return answer;
    }

    /**
     * Prices a basket: each line is its portion's price, plus the price of each added option, less
     * the remove price of each ingredient taken out of an "include" group; then the location's
     * extras for the order type unless the basket turned them off ({"id": false}).
     */
    private synchronized JsonObject price(JsonObject basket) throws GalvibexServer.ApiException {
        int locationId = basket.get("locationId").getAsInt();
        int orderTypeId = basket.get("orderTypeId").getAsInt();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement line : basket.getAsJsonArray("items")) {
            total = total.add(linePrice(locationId, line.getAsJsonObject()));
        }
        Set<String> turnedOff = new HashSet<>();
        if (basket.has("extras")) {
            for (JsonElement extra : basket.getAsJsonArray("extras")) {
                for (Map.Entry<String, JsonElement> entry : extra.getAsJsonObject().entrySet()) {
                    if (!entry.getValue().getAsBoolean()) turnedOff.add(entry.getKey());
                }
            }
        }
        JsonArray extras = new JsonArray();
        if (basket.getAsJsonArray("items").size() > 0) {
            for (JsonElement element : data.getAsJsonArray("extras")) {
                JsonObject extra = element.getAsJsonObject();
                if (extra.get("orderTypeId").getAsInt() != orderTypeId) continue;
                JsonObject copy = extra.deepCopy();
                copy.remove("orderTypeId");
                boolean selected = !turnedOff.contains(extra.get("id").getAsString());
                copy.addProperty("selected", selected);
                if (selected) total = total.add(extra.get("price").getAsBigDecimal());
                extras.add(copy);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("total", total.setScale(2, RoundingMode.HALF_UP).doubleValue());
        order.addProperty("discount", 0.0);
        order.addProperty("maxOrderSize", data.get("maxOrderSize").getAsInt());
        order.add("discounts", new JsonArray());
        order.add("extras", extras);
        JsonObject answer = new JsonObject();
        answer.add("order", order);
        return answer;
    }

    private BigDecimal linePrice(int locationId, JsonObject line) throws GalvibexServer.ApiException {
        JsonObject portion = findPortion(locationId, line.get("id").getAsInt());
        if (portion == null) throw new GalvibexServer.ApiException(404, UNKNOWN_ITEM, "This item is no longer on the menu");
        JsonObject ingredient = portion.getAsJsonObject("ingredient");
        BigDecimal price = ingredient.get("addPrice").getAsBigDecimal();
        Set<Integer> sent = new HashSet<>();
        for (JsonElement element : line.getAsJsonArray("choices")) {
            JsonObject group = element.getAsJsonObject();
            JsonObject modifier = findModifier(ingredient, group.get("id").getAsInt());
            if (modifier == null) throw new GalvibexServer.ApiException(404, UNKNOWN_ITEM, "This choice is no longer on the menu");
            sent.add(modifier.get("id").getAsInt());
            JsonArray chosen = group.getAsJsonArray("choice");
            if ("required".equals(modifier.get("requirementType").getAsString())
                    && chosen.size() < modifier.get("pickAtLeast").getAsInt()) {
                throw new GalvibexServer.ApiException(400, MISSING_REQUIRED_CHOICE, "Please choose " + modifier.get("name").getAsString());
            }
            boolean include = "include".equals(modifier.get("inclusionType").getAsString());
            for (JsonElement choiceId : chosen) {
                JsonObject option = findOption(modifier, choiceId.getAsInt());
                if (option == null) throw new GalvibexServer.ApiException(404, UNKNOWN_ITEM, "This choice is no longer on the menu");
                price = include ? price.subtract(option.get("removePrice").getAsBigDecimal())
                        : price.add(option.get("addPrice").getAsBigDecimal());
            }
        }
        for (JsonElement element : ingredient.getAsJsonArray("modifiers")) {
            JsonObject modifier = element.getAsJsonObject();
            if ("required".equals(modifier.get("requirementType").getAsString()) && !sent.contains(modifier.get("id").getAsInt())) {
                throw new GalvibexServer.ApiException(400, MISSING_REQUIRED_CHOICE, "Please choose " + modifier.get("name").getAsString());
            }
        }
        return price;
    }

    private JsonObject findPortion(int locationId, int portionId) {
        JsonElement menuIds = data.getAsJsonObject("locationMenus").get(String.valueOf(locationId));
        if (menuIds == null) return null;
        for (JsonElement id : menuIds.getAsJsonArray()) {
            for (JsonElement category : menus.get(id.getAsInt()).getAsJsonArray("categories")) {
                for (JsonElement item : category.getAsJsonObject().getAsJsonArray("items")) {
                    for (JsonElement portion : item.getAsJsonObject().getAsJsonArray("portions")) {
                        if (portion.getAsJsonObject().get("id").getAsInt() == portionId) return portion.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A modifier group of the ingredient, or of one of its options (set-menu courses). */
    private JsonObject findModifier(JsonObject ingredient, int modifierId) {
        for (JsonElement element : ingredient.getAsJsonArray("modifiers")) {
            JsonObject modifier = element.getAsJsonObject();
            if (modifier.get("id").getAsInt() == modifierId) return modifier;
            for (JsonElement option : modifier.getAsJsonArray("pickOptions")) {
                JsonObject found = findModifier(option.getAsJsonObject(), modifierId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonObject findOption(JsonObject modifier, int optionId) {
        for (JsonElement option : modifier.getAsJsonArray("pickOptions")) {
            if (option.getAsJsonObject().get("id").getAsInt() == optionId) return option.getAsJsonObject();
        }
        return null;
    }

    /**
     * Places the basket as a new bill, if it still costs what the app showed. A free order is
     * complete at once and gets its order number; a paid one gets it once its payment is
     * made.
     */
    private synchronized Object commit(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        JsonObject basket = request.json();
        JsonObject order = price(basket).getAsJsonObject("order");
        double total = order.get("total").getAsDouble();
        double amount = Double.parseDouble(basket.getAsJsonObject("payment").get("amount").getAsString());
        if (Math.abs(amount - total) > 0.001) {
            throw new GalvibexServer.ApiException(409, PRICE_CHANGED, "The price of your basket has changed");
        }
        int billId = nextBillId++;
        JsonObject bill = new JsonObject();
        bill.addProperty("billId", billId);
        bill.addProperty("total", total);
        bill.add("basket", basket);
        bill.add("orderNumber", total == 0.0 ? new JsonPrimitive(String.valueOf(nextOrderNumber++)) : JsonNull.INSTANCE);
        bills.put(billId, bill);
        JsonObject answer = new JsonObject();
        answer.addProperty("billId", billId);
        return answer;
    }

    /**
     * Provisions the payment of a committed bill for its full total; the payment itself is made
     * through the generic payment call with the returned hash, and then the order gets its number.
     */
    private synchronized Object provision(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        JsonObject body = request.json();
        JsonObject bill = bills.get(body.get("billId").getAsInt());
        if (bill == null) throw new GalvibexServer.ApiException(404, 404302, "No such order");
        int pennies = body.getAsJsonObject("amounts").get("totalExcludingTip").getAsInt();
        if (pennies != Math.round(bill.get("total").getAsDouble() * 100)) {
            throw new GalvibexServer.ApiException(409, PRICE_CHANGED, "The amount doesn't match the order");
        }
        String hash = HASH_PREFIX + bill.get("billId").getAsInt();
        CoreRoutes.putPayment(hash, false);
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("action", "make");
        return answer;
    }

    private synchronized Object orderNumber(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        JsonObject bill = bills.get(Integer.parseInt(request.pathParam(1)));
        if (bill == null) throw new GalvibexServer.ApiException(404, 404302, "No such order");
        JsonObject number = new JsonObject();
        number.add("orderNumber", bill.get("orderNumber"));
        JsonObject answer = new JsonObject();
        answer.add("bill", number);
        return answer;
    }

    /**
     * Collection slots from the next quarter hour after the wait time; the first is "as soon as
     * possible" and is the default.
     */
    private Object slots(GalvibexServer.Request request) throws GalvibexServer.ApiException {
        if (!data.getAsJsonObject("locationMenus").has(request.pathParam(1))) {
            throw new GalvibexServer.ApiException(404, 404300, "No ordering at this location");
        }
        JsonObject config = data.getAsJsonObject("slots");
        long interval = config.get("intervalMinutes").getAsLong() * 60;
        long first = (System.currentTimeMillis() / 1000 + config.get("waitTime").getAsLong() + interval - 1) / interval * interval;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(config.get("timezone").getAsString()));
        JsonArray slots = new JsonArray();
        for (int i = 0; i < config.get("count").getAsInt(); i++) {
            long slot = first + i * interval;
            JsonObject entry = new JsonObject();
            entry.addProperty("slot", slot);
            entry.addProperty("asap", i == 0);
            entry.addProperty("displayTime", format.format(new Date(slot * 1000)));
            entry.addProperty("availableOrders", config.get("availableOrders").getAsInt());
            slots.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("default", first);
        answer.addProperty("timezone", config.get("timezone").getAsString());
        answer.addProperty("waitTime", config.get("waitTime").getAsLong());
        answer.add("orderSlots", slots);
        return answer;
    }
}
