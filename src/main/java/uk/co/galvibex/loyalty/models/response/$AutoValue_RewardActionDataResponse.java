/*
 * Converts RewardActionDataResponse values to and from a flat JSON object with the keys tag,
 * percentage, maxToChoose, minToChoose and itemId. The nested GsonTypeAdapter takes one field
 * adapter per key from the Gson it is built with and lets callers set a fallback per key. read
 * starts every field from that fallback and then overwrites it from the input. The fallbacks are
 * mutable instance fields shared by every later read, so setting one mid-use changes the results
 * of all reads that follow.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_RewardActionDataResponse extends $$AutoValue_RewardActionDataResponse {
    public $AutoValue_RewardActionDataResponse(
            String tag,
            Float percentage,
            Integer maxToChoose,
            Integer minToChoose,
            Integer itemId) {
        super(tag, percentage, maxToChoose, minToChoose, itemId);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RewardActionDataResponse> {
        private final TypeAdapter<String> tagAdapter;
        /**
         * Each default* field is what read returns for a key that is missing or explicitly null;
         * all stay null until their setter is called.
         */
        private String defaultTag;
        private final TypeAdapter<Float> percentageAdapter;
        private Float defaultPercentage;
        private final TypeAdapter<Integer> maxToChooseAdapter;
        private Integer defaultMaxToChoose;
        private final TypeAdapter<Integer> minToChooseAdapter;
        private Integer defaultMinToChoose;
        private final TypeAdapter<Integer> itemIdAdapter;
        private Integer defaultItemId;
        /**
         * Field adapters are resolved once from this Gson, so the single Integer adapter it
         * returns serves maxToChoose, minToChoose and itemId alike.
         */
        public GsonTypeAdapter(Gson gson) {
            this.tagAdapter = gson.getAdapter(String.class);
            this.percentageAdapter = gson.getAdapter(Float.class);
            this.maxToChooseAdapter = gson.getAdapter(Integer.class);
            this.minToChooseAdapter = gson.getAdapter(Integer.class);
            this.itemIdAdapter = gson.getAdapter(Integer.class);
        }

        /**
         * Setters return this for chaining, e.g. new
         * GsonTypeAdapter(gson).setDefaultPercentage(0f).setDefaultItemId(-1).
         */
        public GsonTypeAdapter setDefaultTag(String defaultTag) {
            this.defaultTag = defaultTag;
            return this;
        }

        public GsonTypeAdapter setDefaultPercentage(Float defaultPercentage) {
            this.defaultPercentage = defaultPercentage;
            return this;
        }

        public GsonTypeAdapter setDefaultMaxToChoose(Integer defaultMaxToChoose) {
            this.defaultMaxToChoose = defaultMaxToChoose;
            return this;
        }

        public GsonTypeAdapter setDefaultMinToChoose(Integer defaultMinToChoose) {
            this.defaultMinToChoose = defaultMinToChoose;
            return this;
        }

        public GsonTypeAdapter setDefaultItemId(Integer defaultItemId) {
            this.defaultItemId = defaultItemId;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter jsonWriter, RewardActionDataResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // All five keys are written in a fixed order even when a value is null; whether such
            // an entry stays in the output depends on the writer's serializeNulls setting.
            jsonWriter.beginObject();
            jsonWriter.name("tag");
            tagAdapter.write(jsonWriter, object.tag());
            jsonWriter.name("percentage");
            percentageAdapter.write(jsonWriter, object.percentage());
            jsonWriter.name("maxToChoose");
            maxToChooseAdapter.write(jsonWriter, object.maxToChoose());
            jsonWriter.name("minToChoose");
            minToChooseAdapter.write(jsonWriter, object.minToChoose());
            jsonWriter.name("itemId");
            itemIdAdapter.write(jsonWriter, object.itemId());
            jsonWriter.endObject();
        }

        @Override
        public RewardActionDataResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String tag = defaultTag;
            Float percentage = defaultPercentage;
            Integer maxToChoose = defaultMaxToChoose;
            Integer minToChoose = defaultMinToChoose;
            Integer itemId = defaultItemId;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null is consumed and dropped instead of assigned, so
                // {"percentage":null} with defaultPercentage 0.5f still yields 0.5f; a repeated
                // key with a non-null value replaces the earlier one.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Each case's continue restarts the while loop; unlisted keys reach default, where
                // skipValue discards their whole value, nested objects and arrays included.
                switch (_name) {
                    case "tag": {
                        tag = tagAdapter.read(jsonReader);
                        continue;
                    }
                    case "percentage": {
                        percentage = percentageAdapter.read(jsonReader);
                        continue;
                    }
                    case "maxToChoose": {
                        maxToChoose = maxToChooseAdapter.read(jsonReader);
                        continue;
                    }
                    case "minToChoose": {
                        minToChoose = minToChooseAdapter.read(jsonReader);
                        continue;
                    }
                    case "itemId": {
                        itemId = itemIdAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Values are passed on as read, with no check that minToChoose is at most maxToChoose
            // or that percentage lies in any range.
            return new AutoValue_RewardActionDataResponse(tag, percentage, maxToChoose, minToChoose, itemId);
        }
    }
}
