/*
 * Serialises BasketItemImmutable to and from a JSON object keyed orderItem and selectedPortion.
 * Gson supplies one adapter per field at construction. Each read starts from adjustable defaults,
 * overwrites them with the non-null values it finds, and yields an AutoValue_BasketItemImmutable.
 */
package uk.co.galvibex.order.models.local;

import java.io.IOException;

import uk.co.galvibex.order.models.response.OrderItemResponse;

public abstract class $AutoValue_BasketItemImmutable extends $$AutoValue_BasketItemImmutable {

    public $AutoValue_BasketItemImmutable(
        OrderItemResponse orderItem,
        BasketPortion selectedPortion
    ) {
        super(orderItem, selectedPortion);
    }

    /**
     * One instance can serve many reads, and defaults set through the setters persist for all of
     * them.
     */
    public static final class GsonTypeAdapter extends com.google.gson.TypeAdapter<BasketItemImmutable> {

        private final com.google.gson.TypeAdapter<OrderItemResponse> orderItemAdapter;
        private final com.google.gson.TypeAdapter<BasketPortion> selectedPortionAdapter;

        /**
         * Nested OrderItemResponse and BasketPortion values go to whatever adapters the given Gson
         * resolves for those classes.
         */
        public GsonTypeAdapter(com.google.gson.Gson gson) {
            this.orderItemAdapter = gson.getAdapter(OrderItemResponse.class);
            this.selectedPortionAdapter = gson.getAdapter(BasketPortion.class);
        }

        /**
         * Used when a key is missing or null; both start null.
         */
        private OrderItemResponse defaultOrderItem = null;
        private BasketPortion defaultSelectedPortion = null;

        public GsonTypeAdapter setDefaultOrderItem(OrderItemResponse defaultOrderItem) {
            this.defaultOrderItem = defaultOrderItem;
            return this;
        }

        public GsonTypeAdapter setDefaultSelectedPortion(BasketPortion defaultSelectedPortion) {
            this.defaultSelectedPortion = defaultSelectedPortion;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public BasketItemImmutable read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
            // Consumes a top-level null and returns null without starting an object.
            if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Seeding from the defaults means a partial object such as {"orderItem":{}} still gets
            // the default portion.
            OrderItemResponse orderItem = defaultOrderItem;
            BasketPortion selectedPortion = defaultSelectedPortion;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and ignored rather than assigned.
                if (jsonReader.peek() == com.google.gson.stream.JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "orderItem": {
                        orderItem = this.orderItemAdapter.read(jsonReader);
                        break;
                    }
                    case "selectedPortion": {
                        selectedPortion = this.selectedPortionAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped with their full value, so later keys still parse.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Presence is not checked; a field never found and without a default is passed on as
            // null.
            return new AutoValue_BasketItemImmutable(orderItem, selectedPortion);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(com.google.gson.stream.JsonWriter jsonWriter, BasketItemImmutable object) throws IOException {
            // A null model is written as a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Both keys are written every time, orderItem before selectedPortion, with null values
            // handed to the field adapter.
            jsonWriter.beginObject();
            jsonWriter.name("orderItem");
            this.orderItemAdapter.write(jsonWriter, object.orderItem());
            jsonWriter.name("selectedPortion");
            this.selectedPortionAdapter.write(jsonWriter, object.selectedPortion());
            jsonWriter.endObject();
        }

    }

}
