/*
 * Converts a tab-creation request body, made of a business location id and a name, between JSON
 * and the AutoValue_CreateTabBody value class using Gson. Writing always emits both keys. Reading
 * seeds each field from a configurable default, fills in the keys it recognises and ignores the
 * rest.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CreateTabBody extends $AutoValue_CreateTabBody {

  public AutoValue_CreateTabBody(
      Integer businessLocationId,
      String name) {
    super(businessLocationId, name);
  }

  /**
   * Delegate adapters come from the Gson passed in, so any custom Integer or String adapters
   * registered there are used here too.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<CreateTabBody> {
    private final TypeAdapter<Integer> businessLocationIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private Integer defaultBusinessLocationId = null;
    private String defaultName = null;

    public GsonTypeAdapter(Gson gson) {
      this.businessLocationIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultBusinessLocationId(Integer defaultBusinessLocationId) {
      this.defaultBusinessLocationId = defaultBusinessLocationId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CreateTabBody object) throws IOException {
      // A null body is written as JSON null, and read returns null for a JSON null, so the two
      // directions round-trip.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("businessLocationId");
      businessLocationIdAdapter.write(jsonWriter, object.businessLocationId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.endObject();
    }

    @Override
    public CreateTabBody read(JsonReader jsonReader) throws IOException {
      JsonToken _jsonReaderPeek = jsonReader.peek();
      if (_jsonReaderPeek == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer businessLocationId = defaultBusinessLocationId;
      String name = defaultName;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        // A null value leaves the field at its default: {"name":null} with setDefaultName("Tab")
        // yields name "Tab".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_jsonReaderNextName) {
          case "businessLocationId": {
            businessLocationId = businessLocationIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          // Keys other than businessLocationId and name are skipped with their full value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Fields absent from the JSON are passed through at their defaults, which are null if no
      // setter was called.
      return new AutoValue_CreateTabBody(
          businessLocationId,
          name);
    }
  }

}
