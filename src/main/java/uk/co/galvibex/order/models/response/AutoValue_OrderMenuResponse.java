/*
 * Holds one menu: its id, revision, order type id, name, allergy-information URI, availability,
 * categories and upsells. It converts this menu to and from JSON through the nested Gson adapter.
 * At construction the adapter asks the Gson instance for one delegate per component, so nested
 * values such as Availability, each OrderCategoryResponse and each UpsellResponse are encoded by
 * whatever adapters that Gson instance provides. write() emits all eight keys in a fixed order.
 * read() accepts them in any order, skips unknown keys and null values, and starts each component
 * from a default that the chained setters can change beforehand.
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

import uk.co.galvibex.core.business.models.Availability;

// @formatter:off
public final class AutoValue_OrderMenuResponse extends $AutoValue_OrderMenuResponse {

    public AutoValue_OrderMenuResponse(
            Integer id,
            Integer revision,
            Integer orderTypeId,
            String name,
            String allergyInfoUri,
            Availability availability,
            List<OrderCategoryResponse> categories,
            List<UpsellResponse> upsells) {
        super(
                id,
                revision,
                orderTypeId,
                name,
                allergyInfoUri,
                availability,
                categories,
                upsells);
    }

    /**
     * One instance can serve many reads and writes; its only mutable state is the eight defaults.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<OrderMenuResponse> {

        /**
         * The three Integer adapters are separate fields but come from the same
         * gson.getAdapter(Integer.class) lookup. The same holds for the two String adapters.
         */
        private final TypeAdapter<Integer> idAdapter;
        private final TypeAdapter<Integer> revisionAdapter;
        private final TypeAdapter<Integer> orderTypeIdAdapter;
        private final TypeAdapter<String> nameAdapter;
        private final TypeAdapter<String> allergyInfoUriAdapter;
        /**
         * Availability is handed to Gson as a whole, so its JSON shape is decided by the adapter
         * Gson has for that type, not by this class.
         */
        private final TypeAdapter<Availability> availabilityAdapter;
        /**
         * Categories go through Gson's list adapter, which decodes each element with the adapter
         * for OrderCategoryResponse. A full menu is therefore read in one pass, down to its
         * categories.
         */
        private final TypeAdapter<List<OrderCategoryResponse>> categoriesAdapter;
        private final TypeAdapter<List<UpsellResponse>> upsellsAdapter;

        /**
         * All defaults start null. A menu read from JSON that lacks a key, or sends it as null,
         * has null in that component unless a setter was called first.
         */
        private Integer defaultId = null;
        private Integer defaultRevision = null;
        private Integer defaultOrderTypeId = null;
        private String defaultName = null;
        private String defaultAllergyInfoUri = null;
        private Availability defaultAvailability = null;
        private List<OrderCategoryResponse> defaultCategories = null;
        private List<UpsellResponse> defaultUpsells = null;

        public GsonTypeAdapter(Gson gson) {
            idAdapter = gson.getAdapter(Integer.class);
            revisionAdapter = gson.getAdapter(Integer.class);
            orderTypeIdAdapter = gson.getAdapter(Integer.class);
            nameAdapter = gson.getAdapter(String.class);
            allergyInfoUriAdapter = gson.getAdapter(String.class);
            availabilityAdapter = gson.getAdapter(Availability.class);
            // The casts are needed because getParameterized yields a wildcard TypeToken. They are
            // unchecked and rely on the token matching the declared element type.
            categoriesAdapter = (TypeAdapter<List<OrderCategoryResponse>>) gson.getAdapter(
                    TypeToken.getParameterized(List.class, OrderCategoryResponse.class));
            upsellsAdapter = (TypeAdapter<List<UpsellResponse>>) gson.getAdapter(
                    TypeToken.getParameterized(List.class, UpsellResponse.class));
        }

        /**
         * Each setter changes this adapter and returns it, so calls chain, e.g. new
         * GsonTypeAdapter(gson).setDefaultRevision(1).setDefaultCategories(list). Changing a
         * default after reads have begun affects only later reads.
         */
        public GsonTypeAdapter setDefaultId(Integer defaultId) {
            this.defaultId = defaultId;
            return this;
        }

        public GsonTypeAdapter setDefaultRevision(Integer defaultRevision) {
            this.defaultRevision = defaultRevision;
            return this;
        }

        public GsonTypeAdapter setDefaultOrderTypeId(Integer defaultOrderTypeId) {
            this.defaultOrderTypeId = defaultOrderTypeId;
            return this;
        }

        public GsonTypeAdapter setDefaultName(String defaultName) {
            this.defaultName = defaultName;
            return this;
        }

        public GsonTypeAdapter setDefaultAllergyInfoUri(String defaultAllergyInfoUri) {
            this.defaultAllergyInfoUri = defaultAllergyInfoUri;
            return this;
        }

        public GsonTypeAdapter setDefaultAvailability(Availability defaultAvailability) {
            this.defaultAvailability = defaultAvailability;
            return this;
        }

        public GsonTypeAdapter setDefaultCategories(List<OrderCategoryResponse> defaultCategories) {
            this.defaultCategories = defaultCategories;
            return this;
        }

        public GsonTypeAdapter setDefaultUpsells(List<UpsellResponse> defaultUpsells) {
            this.defaultUpsells = defaultUpsells;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, OrderMenuResponse object) throws IOException {
            // A null menu is written as JSON null, which read() maps back to null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Each key name is written just before its value, in a fixed order; a null component
            // is passed to its delegate adapter as is.
            jsonWriter.beginObject();
            jsonWriter.name("id");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("revision");
            revisionAdapter.write(jsonWriter, object.revision());
            jsonWriter.name("orderTypeId");
            orderTypeIdAdapter.write(jsonWriter, object.orderTypeId());
            jsonWriter.name("name");
            nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("allergyInfoUri");
            allergyInfoUriAdapter.write(jsonWriter, object.allergyInfoUri());
            jsonWriter.name("availability");
            availabilityAdapter.write(jsonWriter, object.availability());
            jsonWriter.name("categories");
            categoriesAdapter.write(jsonWriter, object.categories());
            jsonWriter.name("upsells");
            upsellsAdapter.write(jsonWriter, object.upsells());
            jsonWriter.endObject();
        }

        @Override
        public OrderMenuResponse read(JsonReader jsonReader) throws IOException {
            // Checked before beginObject(), which would throw on a null token.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();

            // Locals seeded from the defaults collect values as keys arrive, so key order in the
            // input does not matter.
            Integer id = defaultId;
            Integer revision = defaultRevision;
            Integer orderTypeId = defaultOrderTypeId;
            String name = defaultName;
            String allergyInfoUri = defaultAllergyInfoUri;
            Availability availability = defaultAvailability;
            List<OrderCategoryResponse> categories = defaultCategories;
            List<UpsellResponse> upsells = defaultUpsells;

            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value is consumed without touching the local. For example,
                // {"revision":7,"categories":null} gives revision 7 and the default categories.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Each case reads the value and continues the loop; a repeated key overwrites the
                // earlier value.
                switch (_name) {
                    case "id": {
                        id = idAdapter.read(jsonReader);
                        continue;
                    }
                    case "revision": {
                        revision = revisionAdapter.read(jsonReader);
                        continue;
                    }
                    case "orderTypeId": {
                        orderTypeId = orderTypeIdAdapter.read(jsonReader);
                        continue;
                    }
                    case "name": {
                        name = nameAdapter.read(jsonReader);
                        continue;
                    }
                    case "allergyInfoUri": {
                        allergyInfoUri = allergyInfoUriAdapter.read(jsonReader);
                        continue;
                    }
                    case "availability": {
                        availability = availabilityAdapter.read(jsonReader);
                        continue;
                    }
                    // This call consumes the whole categories array, including each category's
                    // nested items, before the loop moves to the next key.
                    case "categories": {
                        categories = categoriesAdapter.read(jsonReader);
                        continue;
                    }
                    case "upsells": {
                        upsells = upsellsAdapter.read(jsonReader);
                        continue;
                    }
                    // Unknown keys are skipped together with their entire value, so extra fields
                    // in the input do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace, so any enclosing reader continues from the token after
            // this menu.
            jsonReader.endObject();
            // No component is validated here; missing data shows up only as nulls in the built
            // menu.
            return new AutoValue_OrderMenuResponse(
                    id,
                    revision,
                    orderTypeId,
                    name,
                    allergyInfoUri,
                    availability,
                    categories,
                    upsells);
        }
    }
}
// @formatter:on
