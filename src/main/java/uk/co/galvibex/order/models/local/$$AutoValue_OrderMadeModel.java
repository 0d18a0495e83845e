/*
 * Converts OrderMadeModel values to and from a JSON object with the keys basket, basketResponse,
 * billId, orderNumber and timestamp. The nested adapter fetches one Gson adapter per field when it
 * is built and keeps per-field defaults that callers can set through chained setters. A read
 * starts from those defaults, lets each non-null value found replace its field, skips nulls and
 * unknown keys, and builds an AutoValue_OrderMadeModel. A write emits all five keys in a fixed
 * order.
 */
package uk.co.galvibex.order.models.local;

import java.io.IOException;

import uk.co.galvibex.order.models.response.BasketResponse;

/**
 * Declares no fields of its own; the constructor hands all five values unchanged to its
 * superclass.
 */
public abstract class $$AutoValue_OrderMadeModel extends $$$AutoValue_OrderMadeModel {

    public $$AutoValue_OrderMadeModel(
        BasketModel basket,
        BasketResponse basketResponse,
        Integer billId,
        String orderNumber,
        Long timestamp
    ) {
        super(basket, basketResponse, billId, orderNumber, timestamp);
    }

    /**
     * Streams one OrderMadeModel per call; the default fields are mutable state that every later
     * read on the same instance uses.
     */
    public static final class GsonTypeAdapter extends com.google.gson.TypeAdapter<OrderMadeModel> {

        /**
         * Resolved once from the supplied Gson, so nested values follow whatever adapters that
         * Gson has for these types.
         */
        private final com.google.gson.TypeAdapter<BasketModel> basketAdapter;
        private final com.google.gson.TypeAdapter<BasketResponse> basketResponseAdapter;
        private final com.google.gson.TypeAdapter<Integer> billIdAdapter;
        private final com.google.gson.TypeAdapter<String> orderNumberAdapter;
        private final com.google.gson.TypeAdapter<Long> timestampAdapter;

        public GsonTypeAdapter(com.google.gson.Gson gson) {
            this.basketAdapter = gson.getAdapter(BasketModel.class);
            this.basketResponseAdapter = gson.getAdapter(BasketResponse.class);
            this.billIdAdapter = gson.getAdapter(Integer.class);
            this.orderNumberAdapter = gson.getAdapter(String.class);
            this.timestampAdapter = gson.getAdapter(Long.class);
        }

        /**
         * Start as null; read uses them for any key that is missing or whose JSON value is null.
         */
        private BasketModel defaultBasket = null;
        private BasketResponse defaultBasketResponse = null;
        private Integer defaultBillId = null;
        private String defaultOrderNumber = null;
        private Long defaultTimestamp = null;

        /**
         * Each setter returns this, so defaults can be chained right after construction, e.g. new
         * GsonTypeAdapter(gson).setDefaultBillId(0).
         */
        public GsonTypeAdapter setDefaultBasket(BasketModel defaultBasket) {
            this.defaultBasket = defaultBasket;
            return this;
        }

        public GsonTypeAdapter setDefaultBasketResponse(BasketResponse defaultBasketResponse) {
            this.defaultBasketResponse = defaultBasketResponse;
            return this;
        }

        public GsonTypeAdapter setDefaultBillId(Integer defaultBillId) {
            this.defaultBillId = defaultBillId;
            return this;
        }

        public GsonTypeAdapter setDefaultOrderNumber(String defaultOrderNumber) {
            this.defaultOrderNumber = defaultOrderNumber;
            return this;
        }

        public GsonTypeAdapter setDefaultTimestamp(Long defaultTimestamp) {
            this.defaultTimestamp = defaultTimestamp;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public OrderMadeModel read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed and mapped to a null model; beginObject below
            // fails on any other non-object token.
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            BasketModel basket = defaultBasket;
            BasketResponse basketResponse = defaultBasketResponse;
            Integer billId = defaultBillId;
            String orderNumber = defaultOrderNumber;
            Long timestamp = defaultTimestamp;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and ignored, so it never overwrites what is held:
                // {"billId":5,"billId":null} keeps billId 5.
                if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys match exactly and case-sensitively; a repeated key is read again and the
                // later non-null value wins.
                switch (_name) {
                    case "basket": {
                        basket = this.basketAdapter.read(jsonReader);
                        break;
                    }
                    case "basketResponse": {
                        basketResponse = this.basketResponseAdapter.read(jsonReader);
                        break;
                    }
                    case "billId": {
                        billId = this.billIdAdapter.read(jsonReader);
                        break;
                    }
                    case "orderNumber": {
                        orderNumber = this.orderNumberAdapter.read(jsonReader);
                        break;
                    }
                    case "timestamp": {
                        timestamp = this.timestampAdapter.read(jsonReader);
                        break;
                    }
                    // The whole value of an unrecognised key is skipped, nested objects included,
                    // so the reader stays on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // A field that is still null here, because its key was absent and it had no default,
            // is passed on as null.
            return new AutoValue_OrderMadeModel(basket, basketResponse, billId, orderNumber, timestamp);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(com.google.gson.stream.JsonWriter jsonWriter, OrderMadeModel object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Writes all five keys on every call in the same order, even when a value is null, and
            // leaves null handling to each field adapter.
            jsonWriter.beginObject();
            jsonWriter.name("basket");
            this.basketAdapter.write(jsonWriter, object.basket());
            jsonWriter.name("basketResponse");
            this.basketResponseAdapter.write(jsonWriter, object.basketResponse());
            jsonWriter.name("billId");
            this.billIdAdapter.write(jsonWriter, object.billId());
            jsonWriter.name("orderNumber");
            this.orderNumberAdapter.write(jsonWriter, object.orderNumber());
            jsonWriter.name("timestamp");
            this.timestampAdapter.write(jsonWriter, object.timestamp());
            jsonWriter.endObject();
        }

    }

}
