/*
 * Holds an order type's id and name and converts it to and from a two-key JSON object through the
 * nested Gson adapter. The adapter resolves its Integer and String delegates once at construction
 * and writes id before name. When reading, it takes the keys in any order, ignores unknown keys
 * and nulls, and fills any gap from its defaults.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// @formatter:off
public final class AutoValue_OrderTypeResponse extends $AutoValue_OrderTypeResponse {

  public AutoValue_OrderTypeResponse(Integer id, String name) {
    super(id, name);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<OrderTypeResponse> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    /**
     * Defaults live on the adapter instance and stay null unless set, so they apply to every read
     * made through it.
     */
    private Integer defaultId = null;
    private String defaultName = null;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns the adapter so setDefaultName can be chained after it.
     */
    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, OrderTypeResponse object) throws IOException {
      // A null order type is written as JSON null, which read() turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.endObject();
    }

    @Override
    public OrderTypeResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the object is consumed and returned as a null order type.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer id = defaultId;
      String name = defaultName;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // For example, {"id":2,"name":null,"extra":1} yields id 2 and a name equal to defaultName;
        // the extra key is skipped below.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // A repeated key overwrites the earlier value, so the last one wins.
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          // Skips the value of any other key, whatever its structure.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // The closing brace is consumed before construction, so the reader is left after this
      // object.
      jsonReader.endObject();
      return new AutoValue_OrderTypeResponse(id, name);
    }
  }

}
// @formatter:on
