/*
 * Wraps a list of menus in a JSON object with a single menus key. The nested adapter converts that
 * list through Gson's collection adapter for the menu element type, uses a settable fallback when
 * the key is missing or null, and skips every other key.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

// @formatter:off
/** Holds a {@code GsonTypeAdapter} for {@link BusinessMenusResponse}.*/
public abstract class $AutoValue_BusinessMenusResponse extends $$AutoValue_BusinessMenusResponse {

  public $AutoValue_BusinessMenusResponse(List<BusinessMenuResponse> menus) {
    super(menus);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessMenusResponse> {

    private final TypeAdapter<List<BusinessMenuResponse>> menusAdapter;

    private List<BusinessMenuResponse> defaultMenus = null;

    public GsonTypeAdapter(Gson gson) {
      // Parameterizing List with the menu type makes each element go through Gson's adapter for
      // that type.
      this.menusAdapter = (TypeAdapter<List<BusinessMenuResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, BusinessMenuResponse.class));
    }

    public GsonTypeAdapter setDefaultMenus(List<BusinessMenuResponse> defaultMenus) {
      this.defaultMenus = defaultMenus;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BusinessMenusResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      List<BusinessMenuResponse> menus = defaultMenus;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // With setDefaultMenus(list), both {} and {"menus":null} return that fallback list;
        // without it, menus comes back null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "menus": {
            menus = menusAdapter.read(jsonReader);
            continue;
          }
          // Any key besides menus is discarded together with its value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BusinessMenusResponse(menus);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessMenusResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The menus key is always written, even when the list is null; the writer's serializeNulls
      // setting then decides whether it appears.
      jsonWriter.name("menus");
      menusAdapter.write(jsonWriter, object.menus());
      jsonWriter.endObject();
    }

  }

}
