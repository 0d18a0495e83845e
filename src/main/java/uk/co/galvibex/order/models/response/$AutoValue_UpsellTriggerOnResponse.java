/*
 * Holds a constructor that forwards a type string and four lists to the parent class, and a Gson
 * TypeAdapter for UpsellTriggerOnResponse. Three of the lists hold Integer values and tags holds
 * String values. write emits each property through its delegate adapter. read starts from defaults
 * set by chained setters, replaces them with each non-null value whose key matches, and skips
 * unknown keys.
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

public abstract class $AutoValue_UpsellTriggerOnResponse extends $$AutoValue_UpsellTriggerOnResponse {

  /**
   * Note that tags is a List of String here, while the other three lists hold Integer values.
   */
  public $AutoValue_UpsellTriggerOnResponse(
      final String type,
      final List<Integer> menuItems,
      final List<Integer> portions,
      final List<Integer> categories,
      final List<String> tags) {
    super(
      type,
      menuItems,
      portions,
      categories,
      tags);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<UpsellTriggerOnResponse> {
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<List<Integer>> menuItemsAdapter;
    private final TypeAdapter<List<Integer>> portionsAdapter;
    private final TypeAdapter<List<Integer>> categoriesAdapter;
    /**
     * Unlike the integer lists, tags uses a List<String> adapter, so numeric JSON tags would be
     * read as strings.
     */
    private final TypeAdapter<List<String>> tagsAdapter;
    /**
     * Fallbacks for missing or null keys. They start as null.
     */
    private String defaultType = null;
    private List<Integer> defaultMenuItems = null;
    private List<Integer> defaultPortions = null;
    private List<Integer> defaultCategories = null;
    private List<String> defaultTags = null;

    public GsonTypeAdapter(Gson gson) {
      this.typeAdapter = gson.getAdapter(String.class);
      // The unchecked casts are needed because getParameterized returns a wildcard-typed token;
      // the element type in the token drives how each array element is parsed.
      this.menuItemsAdapter =
          (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.portionsAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.categoriesAdapter =
          (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
    }

    /**
     * Returns this for chaining. It affects only reads made after the call.
     */
    public GsonTypeAdapter setDefaultCategories(final List<Integer> defaultCategories) {
      this.defaultCategories = defaultCategories;
      return this;
    }

    public GsonTypeAdapter setDefaultMenuItems(final List<Integer> defaultMenuItems) {
      this.defaultMenuItems = defaultMenuItems;
      return this;
    }

    public GsonTypeAdapter setDefaultPortions(final List<Integer> defaultPortions) {
      this.defaultPortions = defaultPortions;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(final List<String> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    public GsonTypeAdapter setDefaultType(final String defaultType) {
      this.defaultType = defaultType;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, UpsellTriggerOnResponse object) throws IOException {
      // A null trigger is written as JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("type");
      this.typeAdapter.write(jsonWriter, object.type());
      jsonWriter.name("menuItems");
      this.menuItemsAdapter.write(jsonWriter, object.menuItems());
      jsonWriter.name("portions");
      this.portionsAdapter.write(jsonWriter, object.portions());
      jsonWriter.name("categories");
      this.categoriesAdapter.write(jsonWriter, object.categories());
      jsonWriter.name("tags");
      this.tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.endObject();
    }

    @Override
    public UpsellTriggerOnResponse read(JsonReader jsonReader) throws IOException {
      // A top-level null is consumed and returned as null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start from the defaults, so an absent key keeps its fallback.
      String type = this.defaultType;
      List<Integer> menuItems = this.defaultMenuItems;
      List<Integer> portions = this.defaultPortions;
      List<Integer> categories = this.defaultCategories;
      List<String> tags = this.defaultTags;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Explicit nulls are consumed and ignored, so they never overwrite a default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Each case's continue goes to the next key. A repeated key keeps its last value.
        switch (_name) {
          case "type": {
            type = this.typeAdapter.read(jsonReader);
            continue;
          }
          case "menuItems": {
            menuItems = this.menuItemsAdapter.read(jsonReader);
            continue;
          }
          case "portions": {
            portions = this.portionsAdapter.read(jsonReader);
            continue;
          }
          case "categories": {
            categories = this.categoriesAdapter.read(jsonReader);
            continue;
          }
          case "tags": {
            tags = this.tagsAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys have their values skipped so parsing can continue.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_UpsellTriggerOnResponse(
          type,
          menuItems,
          portions,
          categories,
          tags);
    }
  }
}
