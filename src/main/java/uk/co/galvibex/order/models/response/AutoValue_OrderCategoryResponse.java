/*
 * Holds a menu category's id, name, description and list of items, and converts it to and from
 * JSON through the nested Gson adapter. At construction the adapter fetches one delegate adapter
 * per component from the Gson instance. It writes the four components as a JSON object with a
 * fixed key order, and reads them back in any key order, starting each component from an optional
 * default. The items list goes through Gson's list adapter, which decodes each element with the
 * adapter Gson has for OrderItemResponse.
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

// @formatter:off
public final class AutoValue_OrderCategoryResponse extends $AutoValue_OrderCategoryResponse {

    public AutoValue_OrderCategoryResponse(
            Integer id,
            String name,
            String description,
            List<OrderItemResponse> items) {
        super(id, name, description, items);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<OrderCategoryResponse> {
        private final TypeAdapter<Integer> idAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> descriptionAdapter;
        private final TypeAdapter<List<OrderItemResponse>> itemsAdapter;
        /**
         * Defaults start as null and change only through the chained setters. Because they live on
         * the adapter, a value set once applies to every later read by this adapter instance.
         */
        private Integer defaultId = null;
        private String defaultName = null;
        private String defaultDescription = null;
        private List<OrderItemResponse> defaultItems = null;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(Integer.class);
            this.nameAdapter = gson.getAdapter(String.class);
            this.descriptionAdapter = gson.getAdapter(String.class);
            // TypeToken.getParameterized returns a wildcard token, so the adapter must be cast to
            // the concrete List<OrderItemResponse> type; the cast is unchecked.
            this.itemsAdapter = (TypeAdapter<List<OrderItemResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, OrderItemResponse.class));
        }

        /**
         * Returns this so several default setters can be chained before the adapter is used.
         */
        public GsonTypeAdapter setDefaultId(Integer defaultId) {
            this.defaultId = defaultId;
            return this;
        }

        public GsonTypeAdapter setDefaultName(String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        public GsonTypeAdapter setDefaultDescription(String defaultDescription) {
            this.defaultDescription = defaultDescription;
            return this;
        }

        public GsonTypeAdapter setDefaultItems(List<OrderItemResponse> defaultItems) {
            this.defaultItems = defaultItems;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, OrderCategoryResponse object) throws IOException {
            // A null response is written as a JSON null rather than an empty object, so read() can
            // map it back to null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are emitted in a fixed order: id, name, description, items. read() does not
            // depend on this order.
            jsonWriter.beginObject();
            jsonWriter.name("id");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("name");
            nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("description");
            descriptionAdapter.write(jsonWriter, object.description());
            jsonWriter.name("items");
            itemsAdapter.write(jsonWriter, object.items());
            jsonWriter.endObject();
        }

        @Override
        public OrderCategoryResponse read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and mapped to a null response,
            // instead of failing in beginObject().
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each component starts from its default, so a key that is absent keeps that default;
            // with no setters called it stays null.
            Integer id = defaultId;
            String name = defaultName;
            String description = defaultDescription;
            List<OrderItemResponse> items = defaultItems;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A key whose value is JSON null is consumed and ignored, so the component keeps
                // its default rather than being set to null. For example, {"id":4,"name":null}
                // yields id 4 and a name equal to defaultName.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // When the same key appears twice, each case overwrites the local variable, so the
                // last value wins.
                switch (_name) {
                    case "id": {
                        id = idAdapter.read(jsonReader);
                        continue;
                    }
                    case "name": {
                        name = nameAdapter.read(jsonReader);
                        continue;
                    }
                    case "description": {
                        description = descriptionAdapter.read(jsonReader);
                        continue;
                    }
                    case "items": {
                        items = itemsAdapter.read(jsonReader);
                        continue;
                    }
                    // For an unknown key the whole value is skipped, including nested objects or
                    // arrays, so the reader stays positioned at the next key.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // endObject() must run first to consume the closing brace. The object is then built
            // from the collected values without any check that they are non-null.
            return new AutoValue_OrderCategoryResponse(id, name, description, items);
        }
    }
}
// @formatter:on
