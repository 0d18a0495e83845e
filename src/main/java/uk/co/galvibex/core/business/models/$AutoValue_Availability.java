/*
 * Adds Gson JSON conversion for Availability. GsonTypeAdapter writes an object with "regular" and
 * "special" keys, handing each map to a Gson adapter built once in its constructor, and reads such
 * an object back field by field. Optional defaults, set through the chained setters, fill in for
 * keys that are absent or null in the input.
 */
package uk.co.galvibex.core.business.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class $AutoValue_Availability extends $$AutoValue_Availability {
    public $AutoValue_Availability(Map<String, List<OpeningHours>> regular, Map<String, SpecialOpeningHours> special) {
        super(regular, special);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Availability> {
        private Map<String, List<OpeningHours>> defaultRegular = null;
        private Map<String, SpecialOpeningHours> defaultSpecial = null;
        private final TypeAdapter<Map<String, List<OpeningHours>>> regularAdapter;
        private final TypeAdapter<Map<String, SpecialOpeningHours>> specialAdapter;

        public GsonTypeAdapter(Gson gson) {
            // The nested type token describes Map<String, List<OpeningHours>> so Gson can resolve
            // element types that erasure would otherwise hide; the cast is unchecked.
            this.regularAdapter = (TypeAdapter<Map<String, List<OpeningHours>>>) gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, TypeToken.getParameterized(List.class, OpeningHours.class).getType()));
            this.specialAdapter = (TypeAdapter<Map<String, SpecialOpeningHours>>) gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, SpecialOpeningHours.class));
        }

        /**
         * Returns this for chaining; set defaults before reading, since read copies them when it
         * starts.
         */
        public GsonTypeAdapter setDefaultRegular(Map<String, List<OpeningHours>> object) {
            this.defaultRegular = object;
            return this;
        }

        public GsonTypeAdapter setDefaultSpecial(Map<String, SpecialOpeningHours> object) {
            this.defaultSpecial = object;
            return this;
        }

        public void write(JsonWriter jsonWriter, Availability object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("regular");
            this.regularAdapter.write(jsonWriter, object.regular());
            jsonWriter.name("special");
            this.specialAdapter.write(jsonWriter, object.special());
            jsonWriter.endObject();
        }

        public Availability read(JsonReader jsonReader) throws IOException {
            // A JSON null for the whole value is consumed and yields null rather than an object.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Map<String, List<OpeningHours>> regular = this.defaultRegular;
            Map<String, SpecialOpeningHours> special = this.defaultSpecial;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null field is consumed and skipped, so the default for that key stays in
                // place.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else if ("regular".equals(_name)) {
                    regular = this.regularAdapter.read(jsonReader);
                } else if ("special".equals(_name)) {
                    special = this.specialAdapter.read(jsonReader);
                } else {
                    // Unknown keys are skipped along with their whole value, nested objects
                    // included.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // With no default set and the key absent or null, a null map is passed here.
            return new AutoValue_Availability(regular, special);
        }
    }
}
