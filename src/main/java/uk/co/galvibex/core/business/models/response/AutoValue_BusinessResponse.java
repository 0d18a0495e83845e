/*
 * Concrete BusinessResponse built from id, name and logos, plus a Gson TypeAdapter that reads and
 * writes it as a JSON object with those three keys. The adapter asks the Gson instance for one
 * adapter per field when it is constructed. read starts each field at its configured default,
 * overwrites it from the matching keys and passes the three values to the constructor. write
 * always emits the three keys in the fixed order id, name, logos.
 */
package uk.co.galvibex.core.business.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.business.models.Gallery;

public final class AutoValue_BusinessResponse extends $AutoValue_BusinessResponse {

  public AutoValue_BusinessResponse(
      Integer id,
      String name,
      Gallery logos) {
    super(id, name, logos);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessResponse> {

    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Gallery> logosAdapter;

    /**
     * These defaults are null unless a setDefault method is called. A setter only affects read
     * calls made after it, and each setter returns the adapter so calls can be chained.
     */
    private Integer defaultId = null;
    private String defaultName = null;
    private Gallery defaultLogos = null;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.logosAdapter = gson.getAdapter(Gallery.class);
    }

    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultLogos(Gallery defaultLogos) {
      this.defaultLogos = defaultLogos;
      return this;
    }

    @Override
    public BusinessResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null is consumed and read back as a null BusinessResponse rather than as
      // an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The locals start at the defaults, so a key that is missing from the JSON leaves its
      // default in place, or null if no default was set.
      Integer id = defaultId;
      String name = defaultName;
      Gallery logos = defaultLogos;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null value is consumed and ignored instead of overwriting the field. For
        // example, {"name":null} keeps defaultName.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // When a key repeats, each non-null occurrence overwrites the previous one, so the last
        // one wins.
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "logos": {
            logos = logosAdapter.read(jsonReader);
            break;
          }
          default: {
            // An unknown key has its whole value skipped, including any nested object or array, so
            // the reader stays aligned for the next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BusinessResponse(id, name, logos);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      // Each value is written through the same per-field adapter that read uses, which keeps the
      // output readable by read.
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("logos");
      logosAdapter.write(jsonWriter, object.logos());
      jsonWriter.endObject();
    }

  }

}
