/*
 * Converts location id records between JSON and LocationIdsResponse values through a Gson
 * TypeAdapter that holds one delegate adapter per property. The adapter is built from a Gson
 * instance and can be given per-property defaults through chained setters before use. write emits
 * revision, id and services in that order. read fills local variables from matching keys and
 * passes them to the constructor, so defaults set on one adapter apply to every later read through
 * it.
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

public final class AutoValue_LocationIdsResponse extends $AutoValue_LocationIdsResponse {

  /**
   * Forwards the three values in this order to the superclass constructor, and read's constructor
   * call must use the same order.
   */
  public AutoValue_LocationIdsResponse(
      final String revision,
        final Integer id,
        final List<String> services) {
    super(revision, id, services);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LocationIdsResponse> {
    private final TypeAdapter<String> revisionAdapter;
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<List<String>> servicesAdapter;
    private String defaultRevision = null;
    private Integer defaultId = null;
    private List<String> defaultServices = null;

    public GsonTypeAdapter(Gson gson) {
      this.revisionAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(Integer.class);
      // getParameterized builds the List<String> type so list entries are handled as strings;
      // getAdapter on such a token returns a wildcard adapter type, hence the unchecked cast.
      this.servicesAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    /**
     * Each setter stores the starting value read uses when a key is absent or null, and returns
     * this so calls can be chained.
     */
    public GsonTypeAdapter setDefaultRevision(String defaultRevision) {
      this.defaultRevision = defaultRevision;
      return this;
    }
    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }
    public GsonTypeAdapter setDefaultServices(List<String> defaultServices) {
      this.defaultServices = defaultServices;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, LocationIdsResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("revision");
      revisionAdapter.write(jsonWriter, object.revision());
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("services");
      servicesAdapter.write(jsonWriter, object.services());
      jsonWriter.endObject();
    }

    @Override
    public LocationIdsResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String revision = this.defaultRevision;
      Integer id = this.defaultId;
      List<String> services = this.defaultServices;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for any key is consumed and ignored, so the property keeps its default:
        // {"id":null} with defaultId 5 gives id 5, not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "revision": {
            revision = revisionAdapter.read(jsonReader);
            break;
          }
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "services": {
            services = servicesAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, nested values included. A repeated known key is read
          // again, so the last value wins.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_LocationIdsResponse(
          revision,
          id,
          services);
    }
  }
}
