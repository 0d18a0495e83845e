/*
 * Converts IngredientResponse values to and from JSON objects for Gson across nine properties, two
 * of which are lists. The nested GsonTypeAdapter fetches its delegates once at construction,
 * writes all keys in a fixed order, and reads by starting from per-adapter defaults that matching
 * keys overwrite. The modifiers list holds IngredientModifierResponse entries whose pickOptions
 * are again IngredientResponse, so reading or writing can recurse through the two types to any
 * depth the JSON has.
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

public abstract class $AutoValue_IngredientResponse extends $$AutoValue_IngredientResponse {
  public $AutoValue_IngredientResponse(
      Integer id,
      String name,
      String description,
      Double addPrice,
      Double removePrice,
      Integer stockLevel,
      Integer slots,
      List<String> tags,
      List<IngredientModifierResponse> modifiers) {
    // Arguments are forwarded in declaration order. addPrice and removePrice are both Double and
    // stockLevel and slots are both Integer, so a swap between them would compile unnoticed.
    super(id, name, description, addPrice, removePrice, stockLevel, slots, tags, modifiers);
  }

  /**
   * Pairs each property with a delegate adapter fixed at construction and a seed that read starts
   * from.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<IngredientResponse> {
    private final TypeAdapter<Integer> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<Double> addPriceAdapter;
    private final TypeAdapter<Double> removePriceAdapter;
    private final TypeAdapter<Integer> stockLevelAdapter;
    private final TypeAdapter<Integer> slotsAdapter;
    private final TypeAdapter<List<String>> tagsAdapter;
    private final TypeAdapter<List<IngredientModifierResponse>> modifiersAdapter;
    /**
     * These seeds are used when a key is absent or holds JSON null. They are all null until a
     * setter replaces them.
     */
    private Integer defaultId;
    private String defaultName;
    private String defaultDescription;
    private Double defaultAddPrice;
    private Double defaultRemovePrice;
    private Integer defaultStockLevel;
    private Integer defaultSlots;
    private List<String> defaultTags;
    private List<IngredientModifierResponse> defaultModifiers;

    /**
     * Each delegate comes from the given Gson once, so later reads and writes do not look types up
     * again.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.addPriceAdapter = gson.getAdapter(Double.class);
      this.removePriceAdapter = gson.getAdapter(Double.class);
      this.stockLevelAdapter = gson.getAdapter(Integer.class);
      this.slotsAdapter = gson.getAdapter(Integer.class);
      this.tagsAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      // The list type is built at runtime and cast without a check. Its element type refers back
      // to IngredientResponse through pickOptions, which closes the nesting loop between the two
      // response types.
      this.modifiersAdapter = (TypeAdapter<List<IngredientModifierResponse>>) gson.getAdapter(TypeToken.getParameterized(List.class, IngredientModifierResponse.class));
      this.defaultId = null;
      this.defaultName = null;
      this.defaultDescription = null;
      this.defaultAddPrice = null;
      this.defaultRemovePrice = null;
      this.defaultStockLevel = null;
      this.defaultSlots = null;
      this.defaultTags = null;
      this.defaultModifiers = null;
    }

    /**
     * Setters return this for chaining. A value set here applies to every later read on this
     * instance until it is set again.
     */
    public GsonTypeAdapter setDefaultId(
        Integer defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultName(
        String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultDescription(
        String defaultDescription) {
      this.defaultDescription = defaultDescription;
      return this;
    }

    public GsonTypeAdapter setDefaultAddPrice(
        Double defaultAddPrice) {
      this.defaultAddPrice = defaultAddPrice;
      return this;
    }

    public GsonTypeAdapter setDefaultRemovePrice(
        Double defaultRemovePrice) {
      this.defaultRemovePrice = defaultRemovePrice;
      return this;
    }

    public GsonTypeAdapter setDefaultStockLevel(
        Integer defaultStockLevel) {
      this.defaultStockLevel = defaultStockLevel;
      return this;
    }

    public GsonTypeAdapter setDefaultSlots(
        Integer defaultSlots) {
      this.defaultSlots = defaultSlots;
      return this;
    }

    public GsonTypeAdapter setDefaultTags(
        List<String> defaultTags) {
      this.defaultTags = defaultTags;
      return this;
    }

    public GsonTypeAdapter setDefaultModifiers(
        List<IngredientModifierResponse> defaultModifiers) {
      this.defaultModifiers = defaultModifiers;
      return this;
    }

    /**
     * A null ingredient is written as JSON null. Otherwise all nine keys are written in a fixed
     * order, and null properties go to their delegates, with the writer's null-serialization
     * setting deciding whether they appear.
     */
    @Override
    public void write(JsonWriter jsonWriter, IngredientResponse object) throws IOException {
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
      jsonWriter.name("addPrice");
      addPriceAdapter.write(jsonWriter, object.addPrice());
      jsonWriter.name("removePrice");
      removePriceAdapter.write(jsonWriter, object.removePrice());
      jsonWriter.name("stockLevel");
      stockLevelAdapter.write(jsonWriter, object.stockLevel());
      jsonWriter.name("slots");
      slotsAdapter.write(jsonWriter, object.slots());
      jsonWriter.name("tags");
      tagsAdapter.write(jsonWriter, object.tags());
      jsonWriter.name("modifiers");
      modifiersAdapter.write(jsonWriter, object.modifiers());
      jsonWriter.endObject();
    }

    /**
     * JSON null yields null. Otherwise seeds are overwritten by matching keys. For example, with
     * defaultStockLevel set to 0, reading {"stockLevel":null,"addPrice":1.5} gives stockLevel 0
     * and addPrice 1.5, while the other properties keep their seeds.
     */
    @Override
    public IngredientResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer id = this.defaultId;
      String name = this.defaultName;
      String description = this.defaultDescription;
      Double addPrice = this.defaultAddPrice;
      Double removePrice = this.defaultRemovePrice;
      Integer stockLevel = this.defaultStockLevel;
      Integer slots = this.defaultSlots;
      List<String> tags = this.defaultTags;
      List<IngredientModifierResponse> modifiers = this.defaultModifiers;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and treated as absent, so the seed stays in place.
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
          case "addPrice": {
            addPrice = addPriceAdapter.read(jsonReader);
            break;
          }
          case "removePrice": {
            removePrice = removePriceAdapter.read(jsonReader);
            break;
          }
          case "stockLevel": {
            stockLevel = stockLevelAdapter.read(jsonReader);
            break;
          }
          case "slots": {
            slots = slotsAdapter.read(jsonReader);
            break;
          }
          case "tags": {
            tags = tagsAdapter.read(jsonReader);
            break;
          }
          // This reads a nested list whose entries may themselves hold further ingredients.
          case "modifiers": {
            modifiers = modifiersAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their whole value skipped so the loop stays aligned on the next
          // name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Every property is passed in constructor parameter order, whether it was read from the JSON
      // or kept from its seed.
      return new AutoValue_IngredientResponse(id, name, description, addPrice, removePrice,
          stockLevel, slots, tags, modifiers);
    }
  }
}
