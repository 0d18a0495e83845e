/*
 * Maps a location's service data (an identifier, a name, custom data, a numeric status and opening
 * hours) between JSON and LocationServiceDataResponse. Delegates for each property come from the
 * Gson instance at construction. Per-property defaults, set through chained setters, seed read,
 * which replaces them only with non-null values from matching keys and skips unknown keys. write
 * always emits all five keys in constructor order.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.Availability;
import uk.co.galvibex.core.business.models.CustomData;

public final class AutoValue_LocationServiceDataResponse extends $AutoValue_LocationServiceDataResponse {

  /**
   * uniqueId and name are adjacent String parameters, so swapping them here or in read would
   * compile and silently exchange the values.
   */
  public AutoValue_LocationServiceDataResponse(
      final String uniqueId,
        final String name,
        final CustomData customData,
        final Integer statusId,
        final Availability openingHours) {
    super(uniqueId, name, customData, statusId, openingHours);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LocationServiceDataResponse> {
    private final TypeAdapter<String> uniqueIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    /**
     * CustomData and Availability values are read and written by whatever adapters this Gson
     * instance provides for those types.
     */
    private final TypeAdapter<CustomData> customDataAdapter;
    private final TypeAdapter<Integer> statusIdAdapter;
    private final TypeAdapter<Availability> openingHoursAdapter;
    private String defaultUniqueId = null;
    private String defaultName = null;
    private CustomData defaultCustomData = null;
    private Integer defaultStatusId = null;
    private Availability defaultOpeningHours = null;

    public GsonTypeAdapter(Gson gson) {
      this.uniqueIdAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.customDataAdapter = gson.getAdapter(CustomData.class);
      // statusId goes through Gson's Integer adapter, so a non-numeric value, or a number that
      // does not fit an int, fails the whole read with an exception instead of being skipped.
      this.statusIdAdapter = gson.getAdapter(Integer.class);
      this.openingHoursAdapter = gson.getAdapter(Availability.class);
    }

    /**
     * Setters store defaults and return this. They affect only reads made after the call, through
     * this adapter instance.
     */
    public GsonTypeAdapter setDefaultUniqueId(String defaultUniqueId) {
      this.defaultUniqueId = defaultUniqueId;
      return this;
    }
    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }
    public GsonTypeAdapter setDefaultCustomData(CustomData defaultCustomData) {
      this.defaultCustomData = defaultCustomData;
      return this;
    }
    public GsonTypeAdapter setDefaultStatusId(Integer defaultStatusId) {
      this.defaultStatusId = defaultStatusId;
      return this;
    }
    public GsonTypeAdapter setDefaultOpeningHours(Availability defaultOpeningHours) {
      this.defaultOpeningHours = defaultOpeningHours;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, LocationServiceDataResponse object) throws IOException {
      // A null object is written as a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("uniqueId");
      uniqueIdAdapter.write(jsonWriter, object.uniqueId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("customData");
      customDataAdapter.write(jsonWriter, object.customData());
      jsonWriter.name("statusId");
      statusIdAdapter.write(jsonWriter, object.statusId());
      jsonWriter.name("openingHours");
      openingHoursAdapter.write(jsonWriter, object.openingHours());
      jsonWriter.endObject();
    }

    @Override
    public LocationServiceDataResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start at the defaults. For {"statusId":2,"other":1}, statusId becomes 2, uniqueId
      // stays defaultUniqueId and "other" is skipped.
      String uniqueId = this.defaultUniqueId;
      String name = this.defaultName;
      CustomData customData = this.defaultCustomData;
      Integer statusId = this.defaultStatusId;
      Availability openingHours = this.defaultOpeningHours;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, so a null key leaves its default in place
        // rather than clearing it.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "uniqueId": {
            uniqueId = uniqueIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "customData": {
            customData = customDataAdapter.read(jsonReader);
            break;
          }
          case "statusId": {
            statusId = statusIdAdapter.read(jsonReader);
            break;
          }
          case "openingHours": {
            openingHours = openingHoursAdapter.read(jsonReader);
            break;
          }
          default: {
            // Skips unknown values whole, nested ones included. A repeated known key is read again
            // and the last value wins.
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace so any enclosing reader can continue with the next value.
      jsonReader.endObject();
      return new AutoValue_LocationServiceDataResponse(
          uniqueId,
          name,
          customData,
          statusId,
          openingHours);
    }
  }
}
