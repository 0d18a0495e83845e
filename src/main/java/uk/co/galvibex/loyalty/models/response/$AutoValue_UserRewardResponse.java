/*
 * Converts a user reward record to and from JSON with Gson. The constructor of
 * $AutoValue_UserRewardResponse forwards its nine values unchanged to
 * $$AutoValue_UserRewardResponse. The nested GsonTypeAdapter takes a Gson, pulls one adapter per
 * field from it and keeps a nullable default for each field. write() emits every field under a
 * fixed name, while read() starts from the defaults, overwrites those the JSON object provides and
 * builds an AutoValue_UserRewardResponse from the result. The defaults live on the adapter
 * instance, so they should be set before the reads that rely on them.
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

public abstract class $AutoValue_UserRewardResponse extends $$AutoValue_UserRewardResponse {

  /**
   * The argument order must match the one read() passes to AutoValue_UserRewardResponse. Four Long
   * parameters sit side by side (created, updated, redeemed and expires), so a swap among them
   * would compile and go unnoticed.
   */
  public $AutoValue_UserRewardResponse(final ChallengeResponse challenge, final ProgressResponse progress,
      final String userRewardId, final Long created, final Long updated,
      final Long redeemed, final Long expires, final String terms,
      final List<String> productTypes) {
    super(challenge, progress, userRewardId, created, updated, redeemed, expires, terms, productTypes);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<UserRewardResponse> {
    /**
     * ChallengeResponse and ProgressResponse are handled by whatever adapters the Gson provides
     * for them, so their JSON form is decided there and not in this class.
     */
    private final TypeAdapter<ChallengeResponse> challengeAdapter;
    private final TypeAdapter<ProgressResponse> progressAdapter;
    private final TypeAdapter<String> userRewardIdAdapter;
    private final TypeAdapter<Long> createdAdapter;
    private final TypeAdapter<Long> updatedAdapter;
    private final TypeAdapter<Long> redeemedAdapter;
    private final TypeAdapter<Long> expiresAdapter;
    private final TypeAdapter<String> termsAdapter;
    private final TypeAdapter<List<String>> productTypesAdapter;
    /**
     * All defaults start as null. read() uses them for keys that are missing or given as JSON
     * null.
     */
    private ChallengeResponse defaultChallenge = null;
    private ProgressResponse defaultProgress = null;
    private String defaultUserRewardId = null;
    private Long defaultCreated = null;
    private Long defaultUpdated = null;
    private Long defaultRedeemed = null;
    private Long defaultExpires = null;
    private String defaultTerms = null;
    private List<String> defaultProductTypes = null;

    public GsonTypeAdapter(Gson gson) {
      this.challengeAdapter = gson.getAdapter(ChallengeResponse.class);
      this.progressAdapter = gson.getAdapter(ProgressResponse.class);
      this.userRewardIdAdapter = gson.getAdapter(String.class);
      this.createdAdapter = gson.getAdapter(Long.class);
      this.updatedAdapter = gson.getAdapter(Long.class);
      this.redeemedAdapter = gson.getAdapter(Long.class);
      this.expiresAdapter = gson.getAdapter(Long.class);
      this.termsAdapter = gson.getAdapter(String.class);
      // getParameterized yields a wildcard token, which is why the cast is needed. The list
      // adapter converts each element with the Gson's String adapter.
      this.productTypesAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    /**
     * This fluent setter returns this. Because read() copies the defaults into locals on entry, a
     * change only affects reads started after it; for example, setting an empty list here makes
     * later reads without "productTypes" return that list.
     */
    public GsonTypeAdapter setDefaultChallenge(ChallengeResponse defaultChallenge) {
      this.defaultChallenge = defaultChallenge;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(Long defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultExpires(Long defaultExpires) {
      this.defaultExpires = defaultExpires;
      return this;
    }

    public GsonTypeAdapter setDefaultProductTypes(List<String> defaultProductTypes) {
      this.defaultProductTypes = defaultProductTypes;
      return this;
    }

    public GsonTypeAdapter setDefaultProgress(ProgressResponse defaultProgress) {
      this.defaultProgress = defaultProgress;
      return this;
    }

    public GsonTypeAdapter setDefaultRedeemed(Long defaultRedeemed) {
      this.defaultRedeemed = defaultRedeemed;
      return this;
    }

    public GsonTypeAdapter setDefaultTerms(String defaultTerms) {
      this.defaultTerms = defaultTerms;
      return this;
    }

    public GsonTypeAdapter setDefaultUpdated(Long defaultUpdated) {
      this.defaultUpdated = defaultUpdated;
      return this;
    }

    public GsonTypeAdapter setDefaultUserRewardId(String defaultUserRewardId) {
      this.defaultUserRewardId = defaultUserRewardId;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, UserRewardResponse object) throws IOException {
      // A null reward is written as JSON null, which read() turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All nine names are always written, in a fixed order. Null values go to the field adapters
      // unchanged, and whether they then appear depends on those adapters and on the writer's
      // settings.
      jsonWriter.beginObject();
      jsonWriter.name("challenge");
      challengeAdapter.write(jsonWriter, object.challenge());
      jsonWriter.name("progress");
      progressAdapter.write(jsonWriter, object.progress());
      jsonWriter.name("userRewardId");
      userRewardIdAdapter.write(jsonWriter, object.userRewardId());
      jsonWriter.name("created");
      createdAdapter.write(jsonWriter, object.created());
      jsonWriter.name("updated");
      updatedAdapter.write(jsonWriter, object.updated());
      jsonWriter.name("redeemed");
      redeemedAdapter.write(jsonWriter, object.redeemed());
      jsonWriter.name("expires");
      expiresAdapter.write(jsonWriter, object.expires());
      jsonWriter.name("terms");
      termsAdapter.write(jsonWriter, object.terms());
      jsonWriter.name("productTypes");
      productTypesAdapter.write(jsonWriter, object.productTypes());
      jsonWriter.endObject();
    }

    @Override
    public UserRewardResponse read(JsonReader jsonReader) throws IOException {
      // When a JSON null stands in place of the object, it is consumed and null is returned.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Missing keys keep these defaults. For example, with no defaults set, {"userRewardId":"a"}
      // yields an object whose other eight fields are null.
      ChallengeResponse challenge = defaultChallenge;
      ProgressResponse progress = defaultProgress;
      String userRewardId = defaultUserRewardId;
      Long created = defaultCreated;
      Long updated = defaultUpdated;
      Long redeemed = defaultRedeemed;
      Long expires = defaultExpires;
      String terms = defaultTerms;
      List<String> productTypes = defaultProductTypes;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null value is consumed without being assigned, so it cannot overwrite a default.
        // A repeated key, by contrast, replaces the earlier value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "challenge": {
            challenge = challengeAdapter.read(jsonReader);
            break;
          }
          case "progress": {
            progress = progressAdapter.read(jsonReader);
            break;
          }
          case "userRewardId": {
            userRewardId = userRewardIdAdapter.read(jsonReader);
            break;
          }
          case "created": {
            created = createdAdapter.read(jsonReader);
            break;
          }
          case "updated": {
            updated = updatedAdapter.read(jsonReader);
            break;
          }
          case "redeemed": {
            redeemed = redeemedAdapter.read(jsonReader);
            break;
          }
          case "expires": {
            expires = expiresAdapter.read(jsonReader);
            break;
          }
          case "terms": {
            terms = termsAdapter.read(jsonReader);
            break;
          }
          case "productTypes": {
            productTypes = productTypesAdapter.read(jsonReader);
            break;
          }
          // An unrecognised name is skipped along with its whole value, nested content included,
          // so extra fields are tolerated.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // No field is checked here, and the values, defaults included, go straight into the
      // constructor.
      return new AutoValue_UserRewardResponse(challenge, progress, userRewardId, created, updated, redeemed, expires, terms, productTypes);
    }

  }

}
