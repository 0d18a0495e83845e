/*
 * Converts a progress target (an integer minimum spend plus lists of tags, locations and portions)
 * to and from a JSON object, and forwards those four values to its superclass. The nested adapter
 * builds delegates for the parameterized list types once and takes optional fallbacks through
 * chained setters. On each read it starts from those fallbacks, then fills in the keys present in
 * the input.
 */
package uk.co.galvibex.loyalty.models.response;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public abstract class $AutoValue_ProgressToResponse extends $$AutoValue_ProgressToResponse {
  public $AutoValue_ProgressToResponse(
      final Integer minimumSpend,
      final List<String> tags,
      final List<Integer> locations,
      final List<Integer> portions) {
    super(minimumSpend, tags, locations, portions);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ProgressToResponse> {
    private final com.google.gson.TypeAdapter<Integer> minimumSpendAdapter;

    private final com.google.gson.TypeAdapter<List<String>> tagsAdapter;

    private final com.google.gson.TypeAdapter<List<Integer>> locationsAdapter;

    private final com.google.gson.TypeAdapter<List<Integer>> portionsAdapter;

    /**
     * Unset fallbacks are null, so reading {"minimumSpend":500} gives null tags, locations and
     * portions, not empty lists.
     */
    private Integer defaultMinimumSpend = null;
    private List<String> defaultTags = null;
    private List<Integer> defaultLocations = null;
    private List<Integer> defaultPortions = null;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(final com.google.gson.Gson gson) {
      this.minimumSpendAdapter = gson.getAdapter(Integer.class);
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, String.class));
      this.locationsAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, Integer.class));
      this.portionsAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(
          TypeToken.getParameterized(List.class, Integer.class));
    }

    /**
     * Each setter replaces one fallback and returns this adapter, so calls chain; set them before
     * the adapter is shared, because every later read starts from them.
     */
    public GsonTypeAdapter setDefaultMinimumSpend(Integer minimumSpend) {
      this.defaultMinimumSpend = minimumSpend;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(List<String> tags) {
      this.defaultTags = tags;
      return this;
    }

    public GsonTypeAdapter setDefaultLocations(List<Integer> locations) {
      this.defaultLocations = locations;
      return this;
    }

    public GsonTypeAdapter setDefaultPortions(List<Integer> portions) {
      this.defaultPortions = portions;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final ProgressToResponse object)
        throws IOException {
      // A null target becomes JSON null, matching read returning null for that token.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("minimumSpend");
      minimumSpendAdapter.write(jsonWriter, object.minimumSpend());
      jsonWriter.name("tags");
      // Each list goes through its parameterized delegate and is written as a JSON array of its
      // elements, so tags ["a","b"] becomes "tags":["a","b"].
      tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.name("locations");
      locationsAdapter.write(jsonWriter, object.locations());
      jsonWriter.name("portions");
      portionsAdapter.write(jsonWriter, object.portions());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ProgressToResponse read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer minimumSpend = defaultMinimumSpend;
      List<String> tags = defaultTags;
      List<Integer> locations = defaultLocations;
      List<Integer> portions = defaultPortions;
      // Loops over keys until the closing brace; an empty object {} builds the result purely from
      // fallbacks.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A JSON null for any key is skipped, so that property keeps its fallback. An empty array
        // [] is not null and reads as an empty list.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "minimumSpend": {
            minimumSpend = minimumSpendAdapter.read(jsonReader);
            break;
          }
          case "tags": {
            tags = tagsAdapter.read(jsonReader);
            break;
          }
          case "locations": {
            locations = locationsAdapter.read(jsonReader);
            break;
          }
          case "portions": {
            portions = portionsAdapter.read(jsonReader);
            break;
          }
          // An unknown key is skipped together with its whole value, nested arrays included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // locations and portions share the type List<Integer>, so their positions here must match
      // the constructor's, or the two lists trade places without a compile error.
      return new AutoValue_ProgressToResponse(
          minimumSpend,
          tags,
          locations,
          portions);
    }
  }
}
