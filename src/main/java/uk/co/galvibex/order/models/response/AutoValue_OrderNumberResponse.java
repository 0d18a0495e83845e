/*
 * Wraps an OrderMadeBillResponse under a "bill" key and converts it to and from JSON through the
 * nested Gson adapter. The bill itself is encoded by the adapter Gson returns for
 * OrderMadeBillResponse. A response such as {"bill":{"orderNumber":...}} is therefore decoded in
 * one pass through both adapters.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// @formatter:off
public final class AutoValue_OrderNumberResponse extends $AutoValue_OrderNumberResponse {

    public AutoValue_OrderNumberResponse(
            OrderMadeBillResponse bill) {
        super(bill);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<OrderNumberResponse> {
        private final TypeAdapter<OrderMadeBillResponse> billAdapter;
        /**
         * Used when the bill key is missing or null. Set it with setDefaultBill before reading; it
         * then applies to every later read.
         */
        private OrderMadeBillResponse defaultBill = null;

        public GsonTypeAdapter(Gson gson) {
            // Looked up once at construction; the Gson instance decides which adapter handles the
            // nested bill.
            this.billAdapter = gson.getAdapter(OrderMadeBillResponse.class);
        }

        public GsonTypeAdapter setDefaultBill(OrderMadeBillResponse defaultBill) {
            this.defaultBill = defaultBill;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, OrderNumberResponse object) throws IOException {
            // A null response is written as JSON null, mirroring the null check in read().
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("bill");
            billAdapter.write(jsonWriter, object.bill());
            jsonWriter.endObject();
        }

        @Override
        public OrderNumberResponse read(JsonReader jsonReader) throws IOException {
            // Checked before beginObject(), so a JSON null in place of the object yields a null
            // response instead of an error.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Starts from the default, so a response without a bill key still builds, carrying the
            // default bill.
            uk.co.galvibex.order.models.response.OrderMadeBillResponse bill = defaultBill;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A bill given as JSON null is consumed and ignored, leaving the default in place.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "bill": {
                        bill = billAdapter.read(jsonReader);
                        continue;
                    }
                    // Other keys are skipped together with their whole value, which keeps the
                    // reader in step with the input.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // The closing brace is consumed before construction, leaving the reader just past this
            // object.
            jsonReader.endObject();
            return new AutoValue_OrderNumberResponse(bill);
        }
    }
}
// @formatter:on
