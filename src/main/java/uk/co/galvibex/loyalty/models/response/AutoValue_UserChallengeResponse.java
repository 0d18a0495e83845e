/*
 * Immutable record linking a challenge to the user's progress, level and stamp count, with a Gson
 * TypeAdapter for JSON. The adapter looks up one delegate adapter per field from the Gson instance
 * at construction. write emits an object keyed challenge, progress, level and stamps. read walks
 * the object key by key, starting each field from a default that the chained setters can supply.
 * Parsing of the nested ChallengeResponse and ProgressResponse is handed to whatever adapters Gson
 * provides for those types.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_UserChallengeResponse extends $AutoValue_UserChallengeResponse {

    public AutoValue_UserChallengeResponse(ChallengeResponse challenge, ProgressResponse progress, Integer level, Integer stamps) {
        super(challenge, progress, level, stamps);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<UserChallengeResponse> {
        private final TypeAdapter<ChallengeResponse> challengeAdapter;
        private final TypeAdapter<ProgressResponse> progressAdapter;
        /**
         * level and stamps get the same Integer adapter type but keep separate fields, one per
         * property.
         */
        private final TypeAdapter<Integer> levelAdapter;
        private final TypeAdapter<Integer> stampsAdapter;
        /**
         * Defaults apply when a key is absent or explicitly null in the JSON, and all of them
         * start as null.
         */
        private ChallengeResponse defaultChallenge = null;
        private ProgressResponse defaultProgress = null;
        private Integer defaultLevel = null;
        private Integer defaultStamps = null;

        public GsonTypeAdapter(Gson gson) {
            this.challengeAdapter = gson.getAdapter(ChallengeResponse.class);
            this.progressAdapter = gson.getAdapter(ProgressResponse.class);
            this.levelAdapter = gson.getAdapter(Integer.class);
            this.stampsAdapter = gson.getAdapter(Integer.class);
        }

        /**
         * Each setter returns this for chaining. read copies the defaults at its start, so a
         * change affects only reads that begin afterwards.
         */
        public GsonTypeAdapter setDefaultChallenge(ChallengeResponse defaultChallenge) {
            this.defaultChallenge = defaultChallenge;
            return this;
        }

        public GsonTypeAdapter setDefaultProgress(ProgressResponse defaultProgress) {
            this.defaultProgress = defaultProgress;
            return this;
        }

        public GsonTypeAdapter setDefaultLevel(Integer defaultLevel) {
            this.defaultLevel = defaultLevel;
            return this;
        }

        public GsonTypeAdapter setDefaultStamps(Integer defaultStamps) {
            this.defaultStamps = defaultStamps;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, UserChallengeResponse object) throws IOException {
            // A null record becomes JSON null; otherwise all four keys are written in a fixed
            // order.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("challenge");
            challengeAdapter.write(jsonWriter, object.challenge());
            jsonWriter.name("progress");
            progressAdapter.write(jsonWriter, object.progress());
            jsonWriter.name("level");
            levelAdapter.write(jsonWriter, object.level());
            jsonWriter.name("stamps");
            stampsAdapter.write(jsonWriter, object.stamps());
            jsonWriter.endObject();
        }

        @Override
        public UserChallengeResponse read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each local starts from its default. With no setters called, {"level": 2} yields a
            // record with level 2 and null challenge, progress and stamps.
            ChallengeResponse challenge = defaultChallenge;
            ProgressResponse progress = defaultProgress;
            Integer level = defaultLevel;
            Integer stamps = defaultStamps;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // A null value keeps the current local, so {"stamps": null} leaves stamps at its
                // default.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Keys may arrive in any order, and a repeated key overwrites the earlier value
                // because each case simply reassigns its local.
                switch (_name) {
                    case "challenge": {
                        challenge = challengeAdapter.read(jsonReader);
                        break;
                    }
                    case "progress": {
                        progress = progressAdapter.read(jsonReader);
                        break;
                    }
                    case "level": {
                        level = levelAdapter.read(jsonReader);
                        break;
                    }
                    case "stamps": {
                        stamps = stampsAdapter.read(jsonReader);
                        break;
                    }
                    // Any other key has its value skipped, nested content included, so the loop
                    // resumes at the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // endObject consumes the closing brace before the record is built from the four
            // locals.
            return new AutoValue_UserChallengeResponse(challenge, progress, level, stamps);
        }
    }
}
