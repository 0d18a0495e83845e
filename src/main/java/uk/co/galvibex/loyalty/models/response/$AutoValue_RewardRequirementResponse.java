/*
 * Serialises RewardRequirementResponse as a JSON object holding a requirementType string and a
 * nested requirementData object, and parses it back. A top-level JSON null maps to a null result
 * in both directions. On read, explicit null fields and unknown keys are skipped and missing
 * fields take settable defaults. The nested object is read and written by whichever adapter the
 * supplied Gson returns for RewardRequirementDataResponse, and that adapter owns its keys and
 * fallbacks.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_RewardRequirementResponse extends $$AutoValue_RewardRequirementResponse {
    public $AutoValue_RewardRequirementResponse(
            String requirementType,
            RewardRequirementDataResponse requirementData) {
        super(requirementType, requirementData);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RewardRequirementResponse> {
        private final TypeAdapter<String> requirementTypeAdapter;
        private String defaultRequirementType;
        private final TypeAdapter<RewardRequirementDataResponse> requirementDataAdapter;
        private RewardRequirementDataResponse defaultRequirementData;
        public GsonTypeAdapter(Gson gson) {
            this.requirementTypeAdapter = gson.getAdapter(String.class);
            // Fetched once at construction; every requirementData value, in either direction, goes
            // through this adapter alone.
            this.requirementDataAdapter = gson.getAdapter(RewardRequirementDataResponse.class);
        }

        public GsonTypeAdapter setDefaultRequirementType(String defaultRequirementType) {
            this.defaultRequirementType = defaultRequirementType;
            return this;
        }

        /**
         * read passes this default reference unchanged to the constructor of every result read
         * without a non-null requirementData.
         */
        public GsonTypeAdapter setDefaultRequirementData(RewardRequirementDataResponse defaultRequirementData) {
            this.defaultRequirementData = defaultRequirementData;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter jsonWriter, RewardRequirementResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("requirementType");
            requirementTypeAdapter.write(jsonWriter, object.requirementType());
            jsonWriter.name("requirementData");
            // The delegated adapter writes the inner object in place, e.g.
            // {"requirementType":"a","requirementData":{"itemId":1,...}}.
            requirementDataAdapter.write(jsonWriter, object.requirementData());
            jsonWriter.endObject();
        }

        @Override
        public RewardRequirementResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String requirementType = defaultRequirementType;
            RewardRequirementDataResponse requirementData = defaultRequirementData;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Skipping nulls before the switch means a JSON null requirementData never reaches
                // the nested adapter, and the default is kept.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "requirementType": {
                        requirementType = requirementTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "requirementData": {
                        requirementData = requirementDataAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Unknown keys have their entire value skipped, nested content included.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_RewardRequirementResponse(requirementType, requirementData);
        }
    }
}
