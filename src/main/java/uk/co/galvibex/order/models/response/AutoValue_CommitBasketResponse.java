/*
 * Converts a basket-commit result, which carries only a bill id, to and from JSON with Gson's
 * streaming API. GsonTypeAdapter gets an Integer adapter once, when it is built. It writes the
 * value as a one-field object. On read it walks the object's fields, keeps billId and skips
 * everything else. If setDefaultBillId is called before reading, its value is used whenever the
 * field is absent or null.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CommitBasketResponse extends $AutoValue_CommitBasketResponse {

    public AutoValue_CommitBasketResponse(Integer billId) {
        super(billId);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<CommitBasketResponse> {
        private final TypeAdapter<Integer> billIdAdapter;
        /**
         * This is the starting value for billId on every read. It stays null unless
         * setDefaultBillId is called.
         */
        private Integer defaultBillId = null;

        public GsonTypeAdapter(Gson gson) {
            this.billIdAdapter = gson.getAdapter(Integer.class);
        }

        /**
         * Returns this so the call can be chained after construction. It affects every later read
         * on this adapter instance.
         */
        public GsonTypeAdapter setDefaultBillId(Integer defaultBillId) {
            this.defaultBillId = defaultBillId;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, CommitBasketResponse object) throws IOException {
            // A null response is written as a JSON null, not as an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("billId");
            billIdAdapter.write(jsonWriter, object.billId());
            jsonWriter.endObject();
        }

        @SuppressWarnings("unused")
        @Override
        public CommitBasketResponse read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null gives a null response. The null token must be consumed so the
            // reader stays in step with its enclosing structure.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Integer billId = defaultBillId;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A field holding null is consumed and skipped, so billId keeps its default. For
                // example, {"billId":null} yields the default, which is null unless one was set.
                if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                continue;
                }
                switch (_name) {
                    case "billId": {
                        billId = billIdAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown fields are skipped whole, nested objects included, so extra fields
                    // in the input do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // If no non-null billId field appeared, the response is built with the default value.
            return new AutoValue_CommitBasketResponse(billId);
        }
    }
}
