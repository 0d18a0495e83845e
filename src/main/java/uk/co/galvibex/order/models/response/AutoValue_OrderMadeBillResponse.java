/*
 * Wraps a single order number string and converts it to and from a one-key JSON object through the
 * nested Gson adapter. The adapter takes its String delegate from the Gson instance at
 * construction and writes {"orderNumber": ...}. When reading, it accepts the key in any position,
 * ignores other keys and falls back to a configurable default.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// @formatter:off
public final class AutoValue_OrderMadeBillResponse extends $AutoValue_OrderMadeBillResponse {

    public AutoValue_OrderMadeBillResponse(
            String orderNumber) {
        super(orderNumber);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<OrderMadeBillResponse> {
        private final TypeAdapter<String> orderNumberAdapter;
        /**
         * Used when the JSON has no orderNumber key or gives it as null. It stays null unless
         * setDefaultOrderNumber is called, and then applies to every later read by this adapter.
         */
        private String defaultOrderNumber = null;

        public GsonTypeAdapter(Gson gson) {
            this.orderNumberAdapter = gson.getAdapter(String.class);
        }

        public GsonTypeAdapter setDefaultOrderNumber(String defaultOrderNumber) {
            this.defaultOrderNumber = defaultOrderNumber;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, OrderMadeBillResponse object) throws IOException {
            // A null response becomes JSON null, matching the null check at the start of read().
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("orderNumber");
            orderNumberAdapter.write(jsonWriter, object.orderNumber());
            jsonWriter.endObject();
        }

        @Override
        public OrderMadeBillResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String orderNumber = defaultOrderNumber;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped, so {"orderNumber":null} yields the
                // default; the result is null only when the default is.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "orderNumber": {
                        orderNumber = orderNumberAdapter.read(jsonReader);
                        continue;
                    }
                    // Any other key's value is skipped whole, so extra fields sent alongside
                    // orderNumber do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // The closing brace is consumed before building, which leaves the reader at the token
            // after this object for any enclosing adapter.
            return new AutoValue_OrderMadeBillResponse(orderNumber);
        }
    }
}
// @formatter:on
