/*
 * Converts split options (a String type, two Integer counts and a list of split items) to and from
 * JSON with Gson streaming. The items list goes through a Gson adapter for
 * List<PayAtTableSplitItemBody>, so each element is handled by whatever adapter that Gson resolves
 * for the item class. As in the other body adapters, read starts each field from a default set by
 * chained setters and builds a new AutoValue_PayAtTableSplitOptionsBody.
 */
package uk.co.galvibex.payattable.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * The constructor passes all four values unchanged to the superclass.
 */
public final class AutoValue_PayAtTableSplitOptionsBody extends $AutoValue_PayAtTableSplitOptionsBody {
    public AutoValue_PayAtTableSplitOptionsBody(String type, Integer splitBetween, Integer payFor, List<PayAtTableSplitItemBody> items) {
        super(type, splitBetween, payFor, items);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PayAtTableSplitOptionsBody> {
        private final TypeAdapter<String> typeAdapter;
        private final TypeAdapter<Integer> splitBetweenAdapter;
        private final TypeAdapter<Integer> payForAdapter;
        private final TypeAdapter<List<PayAtTableSplitItemBody>> itemsAdapter;
        private String defaultType = null;
        private Integer defaultSplitBetween = null;
        private Integer defaultPayFor = null;
        /**
         * defaultItems is kept by reference. Every read that lacks a non-null "items" value passes
         * this same list instance to the constructor, so changing the list after setDefaultItems
         * changes what later reads receive.
         */
        private List<PayAtTableSplitItemBody> defaultItems = null;

        public GsonTypeAdapter(Gson gson) {
            this.typeAdapter = gson.getAdapter(String.class);
            this.splitBetweenAdapter = gson.getAdapter(Integer.class);
            this.payForAdapter = gson.getAdapter(Integer.class);
            // TypeToken.getParameterized builds the List<PayAtTableSplitItemBody> type at runtime
            // because a generic class literal cannot be written; getAdapter then returns a
            // wildcard-typed adapter, hence the unchecked cast.
            this.itemsAdapter = (TypeAdapter<List<PayAtTableSplitItemBody>>) gson.getAdapter(TypeToken.getParameterized(List.class, PayAtTableSplitItemBody.class));
        }
        
        public GsonTypeAdapter setDefaultType(String defaultType) {
            this.defaultType = defaultType;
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

        public GsonTypeAdapter setDefaultItems(List<PayAtTableSplitItemBody> defaultItems) {
            this.defaultItems = defaultItems;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, PayAtTableSplitOptionsBody object) throws IOException {
            // A null options body is written as a JSON null, matching read's handling of JSON
            // null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("type");
            typeAdapter.write(jsonWriter, object.type());
            jsonWriter.name("splitBetween");
            splitBetweenAdapter.write(jsonWriter, object.splitBetween());
            jsonWriter.name("payFor");
            payForAdapter.write(jsonWriter, object.payFor());
            jsonWriter.name("items");
            // The list adapter writes items as a JSON array, one element per item, in list order.
            itemsAdapter.write(jsonWriter, object.items());
            jsonWriter.endObject();
        }

        @Override
        public PayAtTableSplitOptionsBody read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String type = defaultType;
            Integer splitBetween = defaultSplitBetween;
            Integer payFor = defaultPayFor;
            List<PayAtTableSplitItemBody> items = defaultItems;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed and skipped, so {"items":null} keeps defaultItems
                // instead of producing a null list.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // type is read as any string; nothing here checks it against a fixed set of
                // values.
                switch (_name) {
                    case "type": {
                        type = typeAdapter.read(jsonReader);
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
                    case "items": {
                        // "items":[] yields an empty list rather than the default, since only null
                        // values fall back to defaults.
                        items = itemsAdapter.read(jsonReader);
                        continue;
                    }
                    // An unknown key's value is skipped whole so that parsing continues with the
                    // next key.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // The closing brace is consumed before the new object is built.
            jsonReader.endObject();
            return new AutoValue_PayAtTableSplitOptionsBody(type, splitBetween, payFor, items);
        }
    }

}
