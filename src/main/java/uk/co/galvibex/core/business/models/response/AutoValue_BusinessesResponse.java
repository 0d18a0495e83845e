/*
 * Concrete BusinessesResponse holding a map from Integer ids to BusinessResponse, plus a Gson
 * TypeAdapter for a JSON object whose only recognised key is "businesses". The adapter obtains a
 * map adapter for the full parameterised type once, at construction. read starts from the default
 * map, replaces it when a non-null "businesses" value is present and builds the object. write
 * emits that single key.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * The unchecked cast from the parameterised TypeToken lookup is the reason warnings are suppressed
 * for the whole class.
 */
@SuppressWarnings("unchecked")
public final class AutoValue_BusinessesResponse extends $AutoValue_BusinessesResponse {

  public AutoValue_BusinessesResponse(
      Map<Integer, BusinessResponse> businesses
  ) {
    super(businesses);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessesResponse> {

    private final TypeAdapter<Map<Integer, BusinessResponse>> businessesAdapter;

    private Map<Integer, BusinessResponse> defaultBusinesses = null;

    public GsonTypeAdapter(Gson gson) {
      // TypeToken.getParameterized builds the Map<Integer, BusinessResponse> type, so Gson's map
      // adapter turns JSON object keys such as "12" into the Integer 12 and reads each value as a
      // BusinessResponse.
      this.businessesAdapter = (TypeAdapter<Map<Integer, BusinessResponse>>) gson.getAdapter(TypeToken.getParameterized(Map.class, Integer.class, BusinessResponse.class));
    }

    /**
     * Returns this adapter so the call can be chained. The default map is used as is, not copied,
     * whenever "businesses" is missing or null.
     */
    public GsonTypeAdapter setDefaultBusinesses(Map<Integer, BusinessResponse> defaultBusinesses) {
      this.defaultBusinesses = defaultBusinesses;
      return this;
    }

    @Override
    public BusinessesResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Map<Integer, BusinessResponse> businesses = defaultBusinesses;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A "businesses": null entry is consumed and skipped, leaving the default map in place.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "businesses": {
            // When "businesses" appears more than once, the last non-null map replaces any earlier
            // one as a whole; maps are not merged.
            businesses = businessesAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BusinessesResponse(businesses);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessesResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("businesses");
      businessesAdapter.write(jsonWriter, object.businesses());
      jsonWriter.endObject();
    }

  }

}
