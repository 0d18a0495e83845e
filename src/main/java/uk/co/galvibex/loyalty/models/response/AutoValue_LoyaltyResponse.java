/*
 * Immutable pair of a user challenge list and a user reward list, with a Gson TypeAdapter that
 * writes it as a JSON object keyed userChallenges and userRewards and reads such an object back.
 * The adapter fetches both list adapters from the Gson instance once, at construction. Optional
 * chained setters install defaults that read uses for keys that are absent or null.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_LoyaltyResponse extends $AutoValue_LoyaltyResponse {

    public AutoValue_LoyaltyResponse(List<UserChallengeResponse> userChallenges, List<UserRewardResponse> userRewards) {
        super(userChallenges, userRewards);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<LoyaltyResponse> {
        private final TypeAdapter<List<UserChallengeResponse>> userChallengesAdapter;
        private final TypeAdapter<List<UserRewardResponse>> userRewardsAdapter;
        private List<UserChallengeResponse> defaultUserChallenges = null;
        private List<UserRewardResponse> defaultUserRewards = null;

        public GsonTypeAdapter(Gson gson) {
            // TypeToken.getParameterized keeps the element type, so Gson returns an adapter that
            // builds UserChallengeResponse elements rather than generic maps. The unchecked cast
            // matches that token.
            this.userChallengesAdapter = (TypeAdapter<List<UserChallengeResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, UserChallengeResponse.class));
            this.userRewardsAdapter = (TypeAdapter<List<UserRewardResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, UserRewardResponse.class));
        }

        /**
         * Returns this so setters can be chained. The same list reference is handed to every
         * result read while the key is missing.
         */
        public GsonTypeAdapter setDefaultUserChallenges(List<UserChallengeResponse> defaultUserChallenges) {
            this.defaultUserChallenges = defaultUserChallenges;
            return this;
        }

        public GsonTypeAdapter setDefaultUserRewards(List<UserRewardResponse> defaultUserRewards) {
            this.defaultUserRewards = defaultUserRewards;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, LoyaltyResponse object) throws IOException {
            // A null response is written as JSON null rather than as an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("userChallenges");
            userChallengesAdapter.write(jsonWriter, object.userChallenges());
            jsonWriter.name("userRewards");
            userRewardsAdapter.write(jsonWriter, object.userRewards());
            jsonWriter.endObject();
        }

        @Override
        public LoyaltyResponse read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed, so the reader stays in step, and
            // yields null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each local starts from its configured default, so {} or an object lacking a key
            // gives null unless a setter supplied a value.
            List<UserChallengeResponse> userChallenges = defaultUserChallenges;
            List<UserRewardResponse> userRewards = defaultUserRewards;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null, as in "userRewards": null, is consumed and ignored, which
                // keeps the default instead of storing null over it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "userChallenges": {
                        userChallenges = userChallengesAdapter.read(jsonReader);
                        break;
                    }
                    case "userRewards": {
                        userRewards = userRewardsAdapter.read(jsonReader);
                        break;
                    }
                    // An unknown key has its whole value skipped, nested content included, so
                    // extra fields do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_LoyaltyResponse(userChallenges, userRewards);
        }
    }
}
