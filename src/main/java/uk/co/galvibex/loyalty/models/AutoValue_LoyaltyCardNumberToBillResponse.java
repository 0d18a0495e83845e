/*
 * Concrete response class plus a Gson TypeAdapter that maps it to and from a JSON object with a
 * single status field.
 */
package uk.co.galvibex.loyalty.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_LoyaltyCardNumberToBillResponse extends $AutoValue_LoyaltyCardNumberToBillResponse {

  public AutoValue_LoyaltyCardNumberToBillResponse(
      String status) {
    super(status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LoyaltyCardNumberToBillResponse> {
    private final TypeAdapter<String> statusAdapter;
    /**
     * Fallback status used when the field is absent or null in the JSON. It is null unless set.
     */
    private String defaultStatus = null;
    public GsonTypeAdapter(Gson gson) {
      this.statusAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns this so the setter can be chained.
     */
    public GsonTypeAdapter setDefaultStatus(String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    @Override
    public LoyaltyCardNumberToBillResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null response.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String status = defaultStatus;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null-valued field is consumed and skipped, so the default is kept.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          default: {
            // Any name other than status is skipped. For example, {"status":"ok","id":3} reads as
            // status ok.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // A missing status with no default makes the constructor throw NullPointerException.
      return new AutoValue_LoyaltyCardNumberToBillResponse(status);
    }

    @Override
    public void write(JsonWriter jsonWriter, LoyaltyCardNumberToBillResponse object) throws IOException {
      // A null response is written as JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

  }

}
