/*
 * Serialises RewardActionResponse as a JSON object with an actionType string and a nested
 * actionData object, and parses it back. read starts both fields from settable defaults, ignores
 * explicit nulls and unknown keys, and turns a top-level JSON null into a null result; write does
 * the reverse. Everything inside actionData is handled by the adapter this Gson supplies for
 * RewardActionDataResponse, so that adapter governs its keys and defaults.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_RewardActionResponse extends $$AutoValue_RewardActionResponse {
    public $AutoValue_RewardActionResponse(
            String actionType,
            RewardActionDataResponse actionData) {
        super(actionType, actionData);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<RewardActionResponse> {
        private final TypeAdapter<String> actionTypeAdapter;
        private String defaultActionType;
        private final TypeAdapter<RewardActionDataResponse> actionDataAdapter;
        private RewardActionDataResponse defaultActionData;
        public GsonTypeAdapter(Gson gson) {
            this.actionTypeAdapter = gson.getAdapter(String.class);
            // The nested adapter is fetched once here, and both read and write of actionData go
            // only through it.
            this.actionDataAdapter = gson.getAdapter(RewardActionDataResponse.class);
        }

        public GsonTypeAdapter setDefaultActionType(String defaultActionType) {
            this.defaultActionType = defaultActionType;
            return this;
        }

        /**
         * read passes this same reference to the constructor for every input that lacks a non-null
         * actionData.
         */
        public GsonTypeAdapter setDefaultActionData(RewardActionDataResponse defaultActionData) {
            this.defaultActionData = defaultActionData;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void write(JsonWriter jsonWriter, RewardActionResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("actionType");
            actionTypeAdapter.write(jsonWriter, object.actionType());
            jsonWriter.name("actionData");
            // The delegated adapter emits the inner object in place, giving e.g.
            // {"actionType":"a","actionData":{"tag":"b",...}}.
            actionDataAdapter.write(jsonWriter, object.actionData());
            jsonWriter.endObject();
        }

        @Override
        public RewardActionResponse read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String actionType = defaultActionType;
            RewardActionDataResponse actionData = defaultActionData;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A JSON null actionData is skipped here, so the nested adapter is never asked to
                // read it and defaultActionData stays in place.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "actionType": {
                        actionType = actionTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "actionData": {
                        actionData = actionDataAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_RewardActionResponse(actionType, actionData);
        }
    }
}
