/*
 * Concrete CheckLocationResponse wrapping a single CheckLocation, plus a Gson TypeAdapter for a
 * JSON object with one "location" key. read seeds location from the configured default, replaces
 * it only when a non-null "location" value appears and skips every other key. write emits
 * "location" through the same CheckLocation adapter, so the output matches what read accepts.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.CheckLocation;

public final class AutoValue_CheckLocationResponse extends $AutoValue_CheckLocationResponse {

  public AutoValue_CheckLocationResponse(
      CheckLocation location
  ) {
    super(location);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CheckLocationResponse> {

    private final TypeAdapter<CheckLocation> locationAdapter;

    /**
     * Stays null unless setDefaultLocation is called; in that case a payload without "location"
     * yields a null location.
     */
    private CheckLocation defaultLocation = null;

    public GsonTypeAdapter(Gson gson) {
      this.locationAdapter = gson.getAdapter(CheckLocation.class);
    }

    public GsonTypeAdapter setDefaultLocation(CheckLocation defaultLocation) {
      this.defaultLocation = defaultLocation;
      return this;
    }

    @Override
    public CheckLocationResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object returns null rather than a CheckLocationResponse.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      CheckLocation location = defaultLocation;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null "location" value is consumed and ignored, keeping the default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "location": {
            location = locationAdapter.read(jsonReader);
            break;
          }
          default: {
            // Any other key is skipped along with its whole value, so extra fields in the payload
            // do not break parsing.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_CheckLocationResponse(location);
    }

    @Override
    public void write(JsonWriter jsonWriter, CheckLocationResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("location");
      // The value is written through locationAdapter, the same adapter read uses to parse it.
      locationAdapter.write(jsonWriter, object.location());
      jsonWriter.endObject();
    }

  }

}
