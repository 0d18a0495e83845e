/*
 * Converts a menu, with its name, menuId, revisionNumber and list of categories, to and from a
 * JSON object. The nested adapter gets its property adapters from Gson once, holds a settable
 * fallback for each property, and read overlays keys found in the stream on those fallbacks before
 * building the result; write always emits the four keys in declaration order.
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
/** Holds a {@code GsonTypeAdapter} for {@link BusinessMenuResponse}.*/
public abstract class $AutoValue_BusinessMenuResponse extends $$AutoValue_BusinessMenuResponse {

  public $AutoValue_BusinessMenuResponse(String name, Integer menuId, Integer revisionNumber, List<BusinessMenuCategoryResponse> categories) {
    super(name, menuId, revisionNumber, categories);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessMenuResponse> {

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Integer> menuIdAdapter;
    private final TypeAdapter<Integer> revisionNumberAdapter;
    private final TypeAdapter<List<BusinessMenuCategoryResponse>> categoriesAdapter;

    private String defaultName = null;
    private Integer defaultMenuId = null;
    private Integer defaultRevisionNumber = null;
    private List<BusinessMenuCategoryResponse> defaultCategories = null;

    /**
     * Both Integer properties get their adapter from the same Gson lookup by class; categories
     * needs a parameterized List type so each element goes through Gson's adapter for the category
     * type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.menuIdAdapter = gson.getAdapter(Integer.class);
      this.revisionNumberAdapter = gson.getAdapter(Integer.class);
      this.categoriesAdapter = (TypeAdapter<List<BusinessMenuCategoryResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, BusinessMenuCategoryResponse.class));
    }

    /**
     * Setters only change the fallbacks used by later reads; they return this so calls can be
     * chained.
     */
    public GsonTypeAdapter setDefaultCategories(List<BusinessMenuCategoryResponse> defaultCategories) {
      this.defaultCategories = defaultCategories;
      return this;
    }

    public GsonTypeAdapter setDefaultMenuId(Integer defaultMenuId) {
      this.defaultMenuId = defaultMenuId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultRevisionNumber(Integer defaultRevisionNumber) {
      this.defaultRevisionNumber = defaultRevisionNumber;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BusinessMenuResponse read(JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null, so an absent menu never becomes an empty instance.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = defaultName;
      Integer menuId = defaultMenuId;
      Integer revisionNumber = defaultRevisionNumber;
      List<BusinessMenuCategoryResponse> categories = defaultCategories;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is read off and the property keeps its fallback, so {"revisionNumber":null}
        // with default 3 gives revisionNumber 3.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "menuId": {
            menuId = menuIdAdapter.read(jsonReader);
            continue;
          }
          case "revisionNumber": {
            revisionNumber = revisionNumberAdapter.read(jsonReader);
            continue;
          }
          case "categories": {
            categories = categoriesAdapter.read(jsonReader);
            continue;
          }
          // Unrecognised keys are skipped with any nested content; for a repeated key such as two
          // "menuId" entries, the second value is kept.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Any property missing from the JSON is passed as its fallback, which is null unless a
      // setter supplied one.
      return new AutoValue_BusinessMenuResponse(name, menuId, revisionNumber, categories);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessMenuResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // The writer receives the four names even for null properties; whether a null property is
      // emitted or dropped depends on the writer's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("menuId");
      menuIdAdapter.write(jsonWriter, object.menuId());
      jsonWriter.name("revisionNumber");
      revisionNumberAdapter.write(jsonWriter, object.revisionNumber());
      jsonWriter.name("categories");
      categoriesAdapter.write(jsonWriter, object.categories());
      jsonWriter.endObject();
    }

  }

}
