/*
 * Holds the list of locations in a locations response and pairs it with a Gson adapter that writes
 * and reads that response as a JSON object with one "locations" key. The adapter gets Gson's list
 * adapter once at construction and uses it for both directions, so each element goes through
 * whatever adapter Gson has for LocationResponse. When reading, the result starts from an optional
 * default list, which is replaced only when the key is present with a non-null value; any other
 * key is skipped.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public final class AutoValue_LocationsResponse extends $AutoValue_LocationsResponse {

  public AutoValue_LocationsResponse(
      final List<LocationResponse> locations) {
    super(locations);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LocationsResponse> {
    private final TypeAdapter<List<LocationResponse>> locationsAdapter;
    private List<LocationResponse> defaultLocations = null;

    public GsonTypeAdapter(Gson gson) {
      // The token describes List<LocationResponse>, so the unchecked cast matches what Gson
      // returns for it.
      this.locationsAdapter = (TypeAdapter<List<LocationResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, LocationResponse.class));
    }

    /**
     * Fluent setter: the value becomes the result for input where "locations" is missing or null,
     * and must be set before read is called.
     */
    public GsonTypeAdapter setDefaultLocations(List<LocationResponse> defaultLocations) {
      this.defaultLocations = defaultLocations;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, LocationsResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("locations");
      locationsAdapter.write(jsonWriter, object.locations());
      jsonWriter.endObject();
    }

    @Override
    public LocationsResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // For example, {"locations":null} consumes the null and skips it, so the result keeps this
      // default, which is null unless a default was set.
      List<LocationResponse> locations = defaultLocations;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "locations": {
            locations = locationsAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are skipped rather than rejected, so extra fields in the payload do not
            // make reading fail.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LocationsResponse(locations);
    }
  }

}
