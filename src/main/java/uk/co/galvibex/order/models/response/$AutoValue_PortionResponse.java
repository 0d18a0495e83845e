/*
 * Converts a portion, made of id, name, description, ingredient and tag list, to and from JSON
 * with Gson. The outer class only passes its five values to its superclass. The nested adapter
 * writes every field under a fixed key in a fixed order. When reading, it starts each field from a
 * default kept on the adapter and replaces it only when the input has a non-null value for that
 * key. It then builds an AutoValue_PortionResponse from the result. The defaults are mutable
 * adapter state, so they should be set before any read.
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

public abstract class $AutoValue_PortionResponse extends $$AutoValue_PortionResponse {

  public $AutoValue_PortionResponse(
      final Integer id,
      final String name,
      final String description,
      final IngredientResponse ingredient,
      final List<String> tags) {
    super(id, name, description, ingredient, tags);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PortionResponse> {

    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<IngredientResponse> ingredientAdapter;
    private final TypeAdapter<List<String>> tagsAdapter;
    /**
     * Each default is null until its setter is called, and it applies to every later read by this
     * adapter instance.
     */
    private Integer defaultId = null;
    private String defaultName = null;
    private String defaultDescription = null;
    private IngredientResponse defaultIngredient = null;
    private List<String> defaultTags = null;

    @SuppressWarnings("unchecked")
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      // name and description each get their own String adapter from the same Gson, so both are
      // handled the same way.
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.ingredientAdapter = gson.getAdapter(IngredientResponse.class);
      // The tag list needs a parameterized TypeToken because List<String> cannot be named as a
      // class literal; this cast is the unchecked one.
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    /**
     * Every setter returns this, so several defaults can be set in one chained expression.
     */
    public GsonTypeAdapter setDefaultId(Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultIngredient(IngredientResponse defaultIngredient) {
      this.defaultIngredient = defaultIngredient;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(List<String> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, PortionResponse object) throws IOException {
      // A null portion becomes JSON null; otherwise all five keys are written, and each field
      // adapter decides how its own value is written.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("ingredient");
      ingredientAdapter.write(jsonWriter, object.ingredient());
      jsonWriter.name("tags");
      tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public PortionResponse read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null gives a null portion without opening an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A default list is passed on as the same reference, not a copy, so every portion read with
      // that default receives that one list.
      Integer id = defaultId;
      String name = defaultName;
      String description = defaultDescription;
      IngredientResponse ingredient = defaultIngredient;
      List<String> tags = defaultTags;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value keeps the default, not null. For example, {"id":5,"tags":null,"extra":{}}
        // with a default tag list gives id 5, the default tags, and name null unless a default
        // name was set.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            break;
          }
          case "ingredient": {
            ingredient = ingredientAdapter.read(jsonReader);
            break;
          }
          case "tags": {
            tags = tagsAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys such as "extra" are skipped as a whole value, nested objects included,
            // so parsing continues at the next key.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The object must be closed before building, so that the reader is positioned after it for
      // the caller.
      return new AutoValue_PortionResponse(id, name, description, ingredient, tags);
    }
  }
}
