/*
 * Converts BillMenuItem values to and from JSON through a nested Gson TypeAdapter, while the outer
 * abstract class only forwards its twelve constructor values to its superclass. The adapter gets
 * one delegate adapter per property from the supplied Gson once, at construction, and reuses them
 * on every call. Optional setDefault calls, made before reading, set fallback values that read
 * uses whenever a key is absent or null. write emits all twelve properties as one object in a
 * fixed order, and read accepts keys in any order and builds an AutoValue_BillMenuItem from the
 * collected values.
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

public abstract class $AutoValue_BillMenuItem extends $$AutoValue_BillMenuItem {

  /**
   * Passes every argument, unchanged and in the same order, to the superclass constructor;
   * isHeader and featured are primitives, so callers cannot pass null for them.
   */
  public $AutoValue_BillMenuItem(
      Integer itemId,
      String name,
      String description,
      boolean isHeader,
      Integer created,
      String posMenuId,
      Boolean active,
      Integer modifier,
      Category category,
      List<Price> prices,
      boolean featured,
      Integer stockLevel) {
    super(itemId, name, description, isHeader, created, posMenuId, active, modifier, category, prices, featured, stockLevel);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BillMenuItem> {
    private final TypeAdapter<Integer> itemIdAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<Boolean> isHeaderAdapter;
    private final TypeAdapter<Integer> createdAdapter;
    private final TypeAdapter<String> posMenuIdAdapter;
    private final TypeAdapter<Boolean> activeAdapter;
    private final TypeAdapter<Integer> modifierAdapter;
    private final TypeAdapter<Category> categoryAdapter;
    private final TypeAdapter<List<Price>> pricesAdapter;
    private final TypeAdapter<Boolean> featuredAdapter;
    private final TypeAdapter<Integer> stockLevelAdapter;
    /**
     * These are fallback values for read. Each starts as null, or as false for the two primitive
     * flags, and changes only through its matching setter.
     */
    private Integer defaultItemId = null;
    private String defaultName = null;
    private String defaultDescription = null;
    private boolean defaultIsHeader = false;
    private Integer defaultCreated = null;
    private String defaultPosMenuId = null;
    private Boolean defaultActive = null;
    private Integer defaultModifier = null;
    private Category defaultCategory = null;
    private List<Price> defaultPrices = null;
    private boolean defaultFeatured = false;
    private Integer defaultStockLevel = null;

    public GsonTypeAdapter(Gson gson) {
      this.itemIdAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.isHeaderAdapter = gson.getAdapter(Boolean.class);
      this.createdAdapter = gson.getAdapter(Integer.class);
      this.posMenuIdAdapter = gson.getAdapter(String.class);
      this.activeAdapter = gson.getAdapter(Boolean.class);
      this.modifierAdapter = gson.getAdapter(Integer.class);
      this.categoryAdapter = gson.getAdapter(Category.class);
      // List<Price>.class cannot be written, so a parameterized TypeToken names the element type.
      // The cast restores the generic type because getAdapter with a TypeToken<?> returns a
      // TypeAdapter<?>.
      this.pricesAdapter = (TypeAdapter<List<Price>>) gson.getAdapter(TypeToken.getParameterized(List.class, Price.class));
      this.featuredAdapter = gson.getAdapter(Boolean.class);
      this.stockLevelAdapter = gson.getAdapter(Integer.class);
    }

    /**
     * Each setter stores one fallback and returns this so calls chain, e.g. new
     * GsonTypeAdapter(gson).setDefaultName("Soup").setDefaultFeatured(true). Changing a default
     * affects only reads that start afterwards.
     */
    public GsonTypeAdapter setDefaultItemId(Integer defaultItemId) {
      this.defaultItemId = defaultItemId;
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

    public GsonTypeAdapter setDefaultIsHeader(boolean defaultIsHeader) {
      this.defaultIsHeader = defaultIsHeader;
      return this;
    }

    public GsonTypeAdapter setDefaultCreated(Integer defaultCreated) {
      this.defaultCreated = defaultCreated;
      return this;
    }

    public GsonTypeAdapter setDefaultPosMenuId(String defaultPosMenuId) {
      this.defaultPosMenuId = defaultPosMenuId;
      return this;
    }

    public GsonTypeAdapter setDefaultActive(Boolean defaultActive) {
      this.defaultActive = defaultActive;
      return this;
    }

    public GsonTypeAdapter setDefaultModifier(Integer defaultModifier) {
      this.defaultModifier = defaultModifier;
      return this;
    }

    public GsonTypeAdapter setDefaultCategory(Category defaultCategory) {
      this.defaultCategory = defaultCategory;
      return this;
    }

    public GsonTypeAdapter setDefaultPrices(List<Price> defaultPrices) {
      this.defaultPrices = defaultPrices;
      return this;
    }

    public GsonTypeAdapter setDefaultFeatured(boolean defaultFeatured) {
      this.defaultFeatured = defaultFeatured;
      return this;
    }

    public GsonTypeAdapter setDefaultStockLevel(Integer defaultStockLevel) {
      this.defaultStockLevel = defaultStockLevel;
      return this;
    }

    /**
     * Writes a null object as JSON null. Otherwise it writes one object whose twelve keys appear
     * in this order, handing each value to its property's delegate; the two primitive flags are
     * boxed to Boolean first.
     */
    @Override
    public void write(JsonWriter jsonWriter, BillMenuItem object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("itemId");
      itemIdAdapter.write(jsonWriter, object.itemId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("isHeader");
      isHeaderAdapter.write(jsonWriter, object.isHeader());
      jsonWriter.name("created");
      createdAdapter.write(jsonWriter, object.created());
      jsonWriter.name("posMenuId");
      posMenuIdAdapter.write(jsonWriter, object.posMenuId());
      jsonWriter.name("active");
      activeAdapter.write(jsonWriter, object.active());
      jsonWriter.name("modifier");
      modifierAdapter.write(jsonWriter, object.modifier());
      jsonWriter.name("category");
      categoryAdapter.write(jsonWriter, object.category());
      jsonWriter.name("prices");
      pricesAdapter.write(jsonWriter, object.prices());
      jsonWriter.name("featured");
      featuredAdapter.write(jsonWriter, object.featured());
      jsonWriter.name("stockLevel");
      stockLevelAdapter.write(jsonWriter, object.stockLevel());
      jsonWriter.endObject();
    }

    /**
     * A JSON null input is consumed and returns null without reading any defaults.
     */
    @Override
    public BillMenuItem read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The configured defaults are copied into locals so each call starts from them and parsing
      // never alters the adapter's fields, which lets one adapter instance serve many reads.
      Integer defaultItemId = this.defaultItemId;
      String defaultName = this.defaultName;
      String defaultDescription = this.defaultDescription;
      boolean defaultIsHeader = this.defaultIsHeader;
      Integer defaultCreated = this.defaultCreated;
      String defaultPosMenuId = this.defaultPosMenuId;
      Boolean defaultActive = this.defaultActive;
      Integer defaultModifier = this.defaultModifier;
      Category defaultCategory = this.defaultCategory;
      List<Price> defaultPrices = this.defaultPrices;
      boolean defaultFeatured = this.defaultFeatured;
      Integer defaultStockLevel = this.defaultStockLevel;
      // Keys may arrive in any order. A repeated key is read again and overwrites the earlier
      // value, so the last occurrence wins.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null value is consumed and ignored, leaving that property's default in place, and
        // it never reaches the unboxing into the primitive isHeader and featured locals. For
        // example, with setDefaultName("Soup"), the input {"itemId":4,"name":null} yields itemId 4
        // and name "Soup".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "itemId": {
            defaultItemId = itemIdAdapter.read(jsonReader);
            break;
          }
          case "name": {
            defaultName = nameAdapter.read(jsonReader);
            break;
          }
          case "description": {
            defaultDescription = descriptionAdapter.read(jsonReader);
            break;
          }
          case "isHeader": {
            defaultIsHeader = isHeaderAdapter.read(jsonReader);
            break;
          }
          case "created": {
            defaultCreated = createdAdapter.read(jsonReader);
            break;
          }
          case "posMenuId": {
            defaultPosMenuId = posMenuIdAdapter.read(jsonReader);
            break;
          }
          case "active": {
            defaultActive = activeAdapter.read(jsonReader);
            break;
          }
          case "modifier": {
            defaultModifier = modifierAdapter.read(jsonReader);
            break;
          }
          case "category": {
            defaultCategory = categoryAdapter.read(jsonReader);
            break;
          }
          case "prices": {
            defaultPrices = pricesAdapter.read(jsonReader);
            break;
          }
          case "featured": {
            defaultFeatured = featuredAdapter.read(jsonReader);
            break;
          }
          case "stockLevel": {
            defaultStockLevel = stockLevelAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped together with their whole value, including nested objects or
          // arrays, so extra fields do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Properties never seen keep their defaults, so {} produces an item built entirely from the
      // configured defaults. This method does no checks of its own on those values before passing
      // them to the AutoValue_BillMenuItem constructor.
      return new AutoValue_BillMenuItem(
          defaultItemId,
          defaultName,
          defaultDescription,
          defaultIsHeader,
          defaultCreated,
          defaultPosMenuId,
          defaultActive,
          defaultModifier,
          defaultCategory,
          defaultPrices,
          defaultFeatured,
          defaultStockLevel);
    }
  }

}
