/*
 * Reads and writes a list of order bills as a JSON object with a single bills field, using Gson's
 * streaming API. GsonTypeAdapter asks Gson once for an adapter of List<OrderBillResponse>.
 * Converting each element is then left to whatever adapter Gson holds for the bill type. Reading
 * starts from a default list, null unless setDefaultBills was called. That default is replaced
 * only when a non-null bills field is present.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_LastOrdersResponse extends $AutoValue_LastOrdersResponse {

    public AutoValue_LastOrdersResponse(List<OrderBillResponse> bills) {
        super(bills);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<LastOrdersResponse> {
        private final TypeAdapter<List<OrderBillResponse>> billsAdapter;
        /**
         * This is the starting value on each read. Every response parsed without bills gets this
         * same list instance.
         */
        private List<OrderBillResponse> defaultBills = null;

        public GsonTypeAdapter(Gson gson) {
            // TypeToken.getParameterized builds the List<OrderBillResponse> type at runtime. The
            // cast is needed because getAdapter returns an adapter typed to a wildcard.
            this.billsAdapter = (TypeAdapter<List<OrderBillResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, OrderBillResponse.class));
        }

        public GsonTypeAdapter setDefaultBills(List<OrderBillResponse> defaultBills) {
            this.defaultBills = defaultBills;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, LastOrdersResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("bills");
            // Whatever bills() returns, null included, is handed to the list adapter to write.
            billsAdapter.write(jsonWriter, object.bills());
            jsonWriter.endObject();
        }

        @SuppressWarnings("unused")
        @Override
        public LastOrdersResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            List<OrderBillResponse> bills = defaultBills;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null bills value is consumed and ignored. For example, {"bills":null} yields
                // the default list rather than a parsed one.
                if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                continue;
                }
                switch (_name) {
                    case "bills": {
                        bills = billsAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown fields are skipped along with their whole value, so only bills is
                    // read.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // If bills never appeared with a non-null value, the response carries the default
            // list.
            return new AutoValue_LastOrdersResponse(bills);
        }
    }
}
