/*
 * Converts RewardRequirementDataResponse values to and from a flat JSON object with the keys
 * itemId, tag, minToChoose, maxToChoose, minSpend and maxSpend. The nested GsonTypeAdapter gets
 * one field adapter per key from its Gson and keeps a settable fallback for each key. read seeds
 * all six fields from those fallbacks before overwriting them from the input. Because the
 * fallbacks are instance fields, changing one alters every later read made through the same
 * adapter.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_RewardRequirementDataResponse extends $$AutoValue_RewardRequirementDataResponse {
    public $AutoValue_RewardRequirementDataResponse(
            Integer itemId,
            String tag,
            Integer minToChoose,
            Integer maxToChoose,
            Float minSpend,
            Float maxSpend) {
        super(itemId, tag, minToChoose, maxToChoose, minSpend, maxSpend);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RewardRequirementDataResponse> {
        private final TypeAdapter<Integer> itemIdAdapter;
        /**
         * Each default* field is the value a result gets when its key is absent or null in the
         * input; each stays null until its setter runs.
         */
        private Integer defaultItemId;
        private final TypeAdapter<String> tagAdapter;
        private String defaultTag;
        private final TypeAdapter<Integer> minToChooseAdapter;
        private Integer defaultMinToChoose;
        private final TypeAdapter<Integer> maxToChooseAdapter;
        private Integer defaultMaxToChoose;
        private final TypeAdapter<Float> minSpendAdapter;
        private Float defaultMinSpend;
        private final TypeAdapter<Float> maxSpendAdapter;
        private Float defaultMaxSpend;
        /**
         * Lookups happen once per field. itemId, minToChoose and maxToChoose all ask this Gson for
         * its Integer adapter, and the two spend fields ask for its Float adapter, so any custom
         * adapter registered for those types applies here.
         */
        public GsonTypeAdapter(Gson gson) {
            this.itemIdAdapter = gson.getAdapter(Integer.class);
            this.tagAdapter = gson.getAdapter(String.class);
            this.minToChooseAdapter = gson.getAdapter(Integer.class);
            this.maxToChooseAdapter = gson.getAdapter(Integer.class);
            this.minSpendAdapter = gson.getAdapter(Float.class);
            this.maxSpendAdapter = gson.getAdapter(Float.class);
        }

        /**
         * Setters return this, so defaults chain, e.g.
         * setDefaultMinSpend(0f).setDefaultMaxSpend(100f).
         */
        public GsonTypeAdapter setDefaultItemId(Integer defaultItemId) {
            this.defaultItemId = defaultItemId;
            return this;
        }

        public GsonTypeAdapter setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }

        public GsonTypeAdapter setDefaultMinToChoose(Integer defaultMinToChoose) {
            this.defaultMinToChoose = defaultMinToChoose;
            return this;
        }

        public GsonTypeAdapter setDefaultMaxToChoose(Integer defaultMaxToChoose) {
            this.defaultMaxToChoose = defaultMaxToChoose;
            return this;
        }

        public GsonTypeAdapter setDefaultMinSpend(Float defaultMinSpend) {
            this.defaultMinSpend = defaultMinSpend;
            return this;
        }

        public GsonTypeAdapter setDefaultMaxSpend(Float defaultMaxSpend) {
            this.defaultMaxSpend = defaultMaxSpend;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter jsonWriter, RewardRequirementDataResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are emitted in a fixed order with nulls passed through to the field adapters;
            // whether null entries remain in the output is up to the writer's serializeNulls
            // setting.
            jsonWriter.beginObject();
            jsonWriter.name("itemId");
            itemIdAdapter.write(jsonWriter, object.itemId());
            jsonWriter.name("tag");
            tagAdapter.write(jsonWriter, object.tag());
            jsonWriter.name("minToChoose");
            minToChooseAdapter.write(jsonWriter, object.minToChoose());
            jsonWriter.name("maxToChoose");
            maxToChooseAdapter.write(jsonWriter, object.maxToChoose());
            jsonWriter.name("minSpend");
            minSpendAdapter.write(jsonWriter, object.minSpend());
            jsonWriter.name("maxSpend");
            maxSpendAdapter.write(jsonWriter, object.maxSpend());
            jsonWriter.endObject();
        }

        @Override
        public RewardRequirementDataResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            // Keys may arrive in any order, and for each key only the last non-null value is kept.
            jsonReader.beginObject();
            Integer itemId = defaultItemId;
            String tag = defaultTag;
            Integer minToChoose = defaultMinToChoose;
            Integer maxToChoose = defaultMaxToChoose;
            Float minSpend = defaultMinSpend;
            Float maxSpend = defaultMaxSpend;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Null values are consumed without assignment, so {"minSpend":null,"maxSpend":50}
                // with defaultMinSpend 10f yields minSpend 10f and maxSpend 50f.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "itemId": {
                        itemId = itemIdAdapter.read(jsonReader);
                        continue;
                    }
                    case "tag": {
                        tag = tagAdapter.read(jsonReader);
                        continue;
                    }
                    case "minToChoose": {
                        minToChoose = minToChooseAdapter.read(jsonReader);
                        continue;
                    }
                    case "maxToChoose": {
                        maxToChoose = maxToChooseAdapter.read(jsonReader);
                        continue;
                    }
                    case "minSpend": {
                        minSpend = minSpendAdapter.read(jsonReader);
                        continue;
                    }
                    case "maxSpend": {
                        maxSpend = maxSpendAdapter.read(jsonReader);
                        continue;
                    }
                    // Unlisted keys land here and skipValue discards their full value, so
                    // unexpected nested objects do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // No cross-field checks run: minSpend above maxSpend, or minToChoose above
            // maxToChoose, passes straight to the result.
            return new AutoValue_RewardRequirementDataResponse(itemId, tag, minToChoose, maxToChoose, minSpend, maxSpend);
        }
    }
}
