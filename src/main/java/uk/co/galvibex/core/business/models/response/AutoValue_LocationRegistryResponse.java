/*
 * Converts a location registry, a JSON object whose one known key "locations" holds a list of
 * LocationIdsResponse entries, to and from LocationRegistryResponse. The list delegate comes from
 * the Gson instance, so each entry is read and written by whatever adapter that instance has for
 * LocationIdsResponse.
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

public final class AutoValue_LocationRegistryResponse extends $AutoValue_LocationRegistryResponse {

  public AutoValue_LocationRegistryResponse(
      final List<LocationIdsResponse> locations) {
    super(locations);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LocationRegistryResponse> {
    private final TypeAdapter<List<LocationIdsResponse>> locationsAdapter;
    private List<LocationIdsResponse> defaultLocations = null;

    public GsonTypeAdapter(Gson gson) {
      // The cast is unchecked because getAdapter on a parameterized TypeToken returns a wildcard
      // adapter type.
      this.locationsAdapter = (TypeAdapter<List<LocationIdsResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, LocationIdsResponse.class));
    }

    public GsonTypeAdapter setDefaultLocations(List<LocationIdsResponse> defaultLocations) {
      this.defaultLocations = defaultLocations;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, LocationRegistryResponse object) throws IOException {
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
    public LocationRegistryResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // If "locations" is absent, null, or the object holds only unknown keys, the result carries
      // defaultLocations, which stays null unless setDefaultLocations was called.
      List<LocationIdsResponse> locations = this.defaultLocations;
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
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so the reader can go on to the next value in whatever encloses
      // this object.
      jsonReader.endObject();
      return new AutoValue_LocationRegistryResponse(
          locations);
    }
  }
}
