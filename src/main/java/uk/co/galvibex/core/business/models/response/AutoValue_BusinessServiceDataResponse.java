/*
 * Concrete BusinessServiceDataResponse with uniqueId, name and customData, plus a Gson TypeAdapter
 * for the matching JSON object. The adapter looks up its field adapters from the Gson instance
 * once. read seeds each field from its default, replaces it from the non-null values of known keys
 * and skips everything else. write emits uniqueId, name and customData in that order.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.CustomData;

public final class AutoValue_BusinessServiceDataResponse extends $AutoValue_BusinessServiceDataResponse {

  public AutoValue_BusinessServiceDataResponse(
      String uniqueId,
      String name,
      CustomData customData) {
    super(uniqueId, name, customData);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessServiceDataResponse> {

    private final TypeAdapter<String> uniqueIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<CustomData> customDataAdapter;

    private String defaultUniqueId = null;
    private String defaultName = null;
    private CustomData defaultCustomData = null;

    public GsonTypeAdapter(Gson gson) {
      // uniqueId and name each hold their own String adapter reference, although both come from
      // the same request to the same Gson instance.
      this.uniqueIdAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.customDataAdapter = gson.getAdapter(CustomData.class);
    }

    public GsonTypeAdapter setDefaultUniqueId(String defaultUniqueId) {
      this.defaultUniqueId = defaultUniqueId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    /**
     * Setting a default customData means a payload that omits customData, or sends null for it,
     * still yields that default object.
     */
    public GsonTypeAdapter setDefaultCustomData(CustomData defaultCustomData) {
      this.defaultCustomData = defaultCustomData;
      return this;
    }

    @Override
    public BusinessServiceDataResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and returns null without building an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String uniqueId = defaultUniqueId;
      String name = defaultName;
      CustomData customData = defaultCustomData;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value for any key is consumed and skipped, so it never replaces a default.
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
          // customData is parsed by whatever adapter the Gson instance supplies for CustomData,
          // which means nested structure is handled there and not in this switch.
          case "customData": {
            customData = customDataAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unrecognised keys are skipped together with their entire value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BusinessServiceDataResponse(uniqueId, name, customData);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessServiceDataResponse object) throws IOException {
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
      // The customData key is always emitted. What follows it when customData is null depends on
      // customDataAdapter and on the writer's null settings.
      customDataAdapter.write(jsonWriter, object.customData());
      jsonWriter.endObject();
    }

  }

}
