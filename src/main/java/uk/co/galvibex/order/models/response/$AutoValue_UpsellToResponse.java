/*
 * Holds a constructor that forwards nine properties to the parent class, and a Gson TypeAdapter
 * that converts an UpsellToResponse to and from a JSON object. There are three string properties,
 * two integer pick limits and four integer lists. The adapter gets its delegate adapters from Gson
 * when it is built. write emits every property name in a fixed order. read seeds each property
 * from a default, overwrites it with each non-null value whose key matches, skips unknown keys,
 * and constructs an AutoValue_UpsellToResponse. The defaults are set by chained setters and stay
 * on the adapter instance for all later reads.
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

public abstract class $AutoValue_UpsellToResponse extends $$AutoValue_UpsellToResponse {

  /**
   * Forwards the nine values to the parent constructor in the order that read also uses.
   */
  public $AutoValue_UpsellToResponse(
      final String type,
      final String hint,
      final String title,
      final Integer pickAtLeast,
      final Integer pickAtMost,
      final List<Integer> menuItems,
      final List<Integer> portions,
      final List<Integer> categories,
      final List<Integer> tags) {
    super(
      type,
      hint,
      title,
      pickAtLeast,
      pickAtMost,
      menuItems,
      portions,
      categories,
      tags);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<UpsellToResponse> {
    private final TypeAdapter<String> typeAdapter;
    private final TypeAdapter<String> hintAdapter;
    private final TypeAdapter<String> titleAdapter;
    /**
     * pickAtLeast and pickAtMost are each read as a single Integer. Neither is compared with the
     * other in this adapter.
     */
    private final TypeAdapter<Integer> pickAtLeastAdapter;
    private final TypeAdapter<Integer> pickAtMostAdapter;
    private final TypeAdapter<List<Integer>> menuItemsAdapter;
    private final TypeAdapter<List<Integer>> portionsAdapter;
    private final TypeAdapter<List<Integer>> categoriesAdapter;
    private final TypeAdapter<List<Integer>> tagsAdapter;
    /**
     * Fallback values for absent or null keys. They are null until a setter changes them.
     */
    private String defaultType = null;
    private String defaultHint = null;
    private String defaultTitle = null;
    private Integer defaultPickAtLeast = null;
    private Integer defaultPickAtMost = null;
    private List<Integer> defaultMenuItems = null;
    private List<Integer> defaultPortions = null;
    private List<Integer> defaultCategories = null;
    private List<Integer> defaultTags = null;

    public GsonTypeAdapter(Gson gson) {
      this.typeAdapter = gson.getAdapter(String.class);
      this.hintAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.pickAtLeastAdapter = gson.getAdapter(Integer.class);
      this.pickAtMostAdapter = gson.getAdapter(Integer.class);
      // The token carries Integer as the element type, so the numbers in each JSON array are read
      // as Integer values. The cast is unchecked because getParameterized returns a wildcard
      // token.
      this.menuItemsAdapter =
          (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.portionsAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.categoriesAdapter =
          (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
      this.tagsAdapter = (TypeAdapter<List<Integer>>) gson.getAdapter(TypeToken.getParameterized(List.class, Integer.class));
    }

    /**
     * Setters return this for chaining. They change what later read calls fall back to, for
     * example setDefaultTags(list) makes any object without a "tags" key come back with that list.
     */
    public GsonTypeAdapter setDefaultCategories(final List<Integer> defaultCategories) {
      this.defaultCategories = defaultCategories;
      return this;
    }

    public GsonTypeAdapter setDefaultHint(final String defaultHint) {
      this.defaultHint = defaultHint;
      return this;
    }

    public GsonTypeAdapter setDefaultMenuItems(final List<Integer> defaultMenuItems) {
      this.defaultMenuItems = defaultMenuItems;
      return this;
    }

    public GsonTypeAdapter setDefaultPickAtLeast(final Integer defaultPickAtLeast) {
      this.defaultPickAtLeast = defaultPickAtLeast;
      return this;
    }

    public GsonTypeAdapter setDefaultPickAtMost(final Integer defaultPickAtMost) {
      this.defaultPickAtMost = defaultPickAtMost;
      return this;
    }

    public GsonTypeAdapter setDefaultPortions(final List<Integer> defaultPortions) {
      this.defaultPortions = defaultPortions;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(final List<Integer> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    public GsonTypeAdapter setDefaultTitle(final String defaultTitle) {
      this.defaultTitle = defaultTitle;
      return this;
    }

    public GsonTypeAdapter setDefaultType(final String defaultType) {
      this.defaultType = defaultType;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, UpsellToResponse object) throws IOException {
      // A null object becomes JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Names are written for every property even when the value is null; the writer's
      // serializeNulls setting decides whether such pairs appear.
      jsonWriter.beginObject();
      jsonWriter.name("type");
      this.typeAdapter.write(jsonWriter, object.type());
      jsonWriter.name("hint");
      this.hintAdapter.write(jsonWriter, object.hint());
      jsonWriter.name("title");
      this.titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("pickAtLeast");
      this.pickAtLeastAdapter.write(jsonWriter, object.pickAtLeast());
      jsonWriter.name("pickAtMost");
      this.pickAtMostAdapter.write(jsonWriter, object.pickAtMost());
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
    public UpsellToResponse read(JsonReader jsonReader) throws IOException {
      // The null check and nextNull keep the reader positioned correctly when the whole value is
      // null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Seeding from the defaults is what gives a missing key its fallback value.
      String type = this.defaultType;
      String hint = this.defaultHint;
      String title = this.defaultTitle;
      Integer pickAtLeast = this.defaultPickAtLeast;
      Integer pickAtMost = this.defaultPickAtMost;
      List<Integer> menuItems = this.defaultMenuItems;
      List<Integer> portions = this.defaultPortions;
      List<Integer> categories = this.defaultCategories;
      List<Integer> tags = this.defaultTags;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, so the default or an earlier value for that
        // key stays.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // continue inside a case goes to the next key of the while loop. With a duplicate key, the
        // last non-null value wins.
        switch (_name) {
          case "type": {
            type = this.typeAdapter.read(jsonReader);
            continue;
          }
          case "hint": {
            hint = this.hintAdapter.read(jsonReader);
            continue;
          }
          case "title": {
            title = this.titleAdapter.read(jsonReader);
            continue;
          }
          case "pickAtLeast": {
            pickAtLeast = this.pickAtLeastAdapter.read(jsonReader);
            continue;
          }
          case "pickAtMost": {
            pickAtMost = this.pickAtMostAdapter.read(jsonReader);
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
          // Any other key has its value skipped whole, nested structures included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The result is built from whatever the locals hold once the object is closed, defaults
      // included.
      return new AutoValue_UpsellToResponse(
          type,
          hint,
          title,
          pickAtLeast,
          pickAtMost,
          menuItems,
          portions,
          categories,
          tags);
    }
  }
}
