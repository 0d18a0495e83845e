/*
 * Converts a split item body with three Integer fields (billItemId, splitBetween and payFor) to
 * and from JSON through Gson streaming. GsonTypeAdapter writes the three fields in a fixed order
 * and reads them in any order. Each field starts from a default that chained setters can change
 * before reading.
 */
package uk.co.galvibex.payattable.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The constructor passes the three values unchanged to the superclass.
 */
public final class AutoValue_PayAtTableSplitItemBody extends $AutoValue_PayAtTableSplitItemBody {
    public AutoValue_PayAtTableSplitItemBody(Integer billItemId, Integer splitBetween, Integer payFor) {
        super(billItemId, splitBetween, payFor);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PayAtTableSplitItemBody> {
        private final TypeAdapter<Integer> billItemIdAdapter;
        private final TypeAdapter<Integer> splitBetweenAdapter;
        private final TypeAdapter<Integer> payForAdapter;
        /**
         * With no setter calls, {"splitBetween":3} reads as billItemId null, splitBetween 3 and
         * payFor null.
         */
        private Integer defaultBillItemId = null;
        private Integer defaultSplitBetween = null;
        private Integer defaultPayFor = null;

        public GsonTypeAdapter(Gson gson) {
            this.billItemIdAdapter = gson.getAdapter(Integer.class);
            this.splitBetweenAdapter = gson.getAdapter(Integer.class);
            this.payForAdapter = gson.getAdapter(Integer.class);
        }
        
        /**
         * Setters return this for chaining; each changed default affects every later read on this
         * adapter instance.
         */
        public GsonTypeAdapter setDefaultBillItemId(Integer defaultBillItemId) {
            this.defaultBillItemId = defaultBillItemId;
            return this;
        }

        public GsonTypeAdapter setDefaultSplitBetween(Integer defaultSplitBetween) {
            this.defaultSplitBetween = defaultSplitBetween;
            return this;
        }

        public GsonTypeAdapter setDefaultPayFor(Integer defaultPayFor) {
            this.defaultPayFor = defaultPayFor;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, PayAtTableSplitItemBody object) throws IOException {
            // A null item is written as a JSON null, and read maps a JSON null back to null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Names are written in a fixed order even for null values; whether a null pair is kept
            // follows the writer's serializeNulls setting.
            jsonWriter.name("billItemId");
            billItemIdAdapter.write(jsonWriter, object.billItemId());
            jsonWriter.name("splitBetween");
            splitBetweenAdapter.write(jsonWriter, object.splitBetween());
            jsonWriter.name("payFor");
            payForAdapter.write(jsonWriter, object.payFor());
            jsonWriter.endObject();
        }

        @Override
        public PayAtTableSplitItemBody read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Integer billItemId = defaultBillItemId;
            Integer splitBetween = defaultSplitBetween;
            Integer payFor = defaultPayFor;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null leaves the default in place rather than overwriting it, so
                // {"payFor":null} after setDefaultPayFor(1) still reads 1.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // A repeated key overwrites the earlier non-null value, so {"payFor":1,"payFor":2}
                // reads 2.
                switch (_name) {
                    case "billItemId": {
                        billItemId = billItemIdAdapter.read(jsonReader);
                        continue;
                    }
                    case "splitBetween": {
                        splitBetween = splitBetweenAdapter.read(jsonReader);
                        continue;
                    }
                    case "payFor": {
                        payFor = payForAdapter.read(jsonReader);
                        continue;
                    }
                    // An unknown key's value is skipped whole, including any nested structure.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // The closing brace is consumed so the caller's reader is left after this object.
            jsonReader.endObject();
            return new AutoValue_PayAtTableSplitItemBody(billItemId, splitBetween, payFor);
        }
    }

}
