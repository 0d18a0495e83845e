/*
 * Converts ChallengeBusinessResponse to and from JSON with Gson. Writing emits an object with
 * businessId and businessName, or a JSON null for a null object. Reading starts each field from a
 * configurable default and overwrites it only when the key appears with a non-null value. Unknown
 * keys are skipped, and the collected values go to the AutoValue_ChallengeBusinessResponse
 * constructor.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_ChallengeBusinessResponse extends $$AutoValue_ChallengeBusinessResponse {

  public $AutoValue_ChallengeBusinessResponse(
      Integer businessId,
      String businessName) {
    super(businessId, businessName);
  }

  /**
   * The field adapters are fetched from the Gson instance once, at construction, and reused for
   * every read and write.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<ChallengeBusinessResponse> {
    private final TypeAdapter<Integer> businessIdAdapter;
    private final TypeAdapter<String> businessNameAdapter;
    /**
     * Both defaults start as null, so a missing key passes null to the constructor unless a
     * default was set first.
     */
    private Integer defaultBusinessId = null;
    private String defaultBusinessName = null;

    public GsonTypeAdapter(Gson gson) {
      this.businessIdAdapter = gson.getAdapter(Integer.class);
      this.businessNameAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns this so setters can be chained; the value only affects read calls made afterwards.
     */
    public GsonTypeAdapter setDefaultBusinessId(Integer defaultBusinessId) {
      this.defaultBusinessId = defaultBusinessId;
      return this;
    }

    public GsonTypeAdapter setDefaultBusinessName(String defaultBusinessName) {
      this.defaultBusinessName = defaultBusinessName;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, ChallengeBusinessResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("businessId");
      businessIdAdapter.write(jsonWriter, object.businessId());
      jsonWriter.name("businessName");
      businessNameAdapter.write(jsonWriter, object.businessName());
      jsonWriter.endObject();
    }

    @Override
    public ChallengeBusinessResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and yields a null result rather than an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer businessId = this.defaultBusinessId;
      String businessName = this.defaultBusinessName;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null value is consumed and ignored, so it keeps the default just as an
        // absent key does.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "businessId": {
            businessId = businessIdAdapter.read(jsonReader);
            break;
          }
          case "businessName": {
            businessName = businessNameAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys are skipped together with their whole value. For example,
          // {"businessId":5,"extra":{},"businessName":null} yields businessId 5 and the default
          // businessName.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // endObject above must run before this point so the reader is left positioned after the
      // closing brace.
      return new AutoValue_ChallengeBusinessResponse(businessId, businessName);
    }
  }

}
