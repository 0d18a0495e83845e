/*
 * Converts ExtrasResponse values to and from JSON objects for Gson. The nested GsonTypeAdapter
 * asks the given Gson for one delegate adapter per property when it is built. It writes every
 * property under a fixed key, and when reading it starts each property from a configurable default
 * that matching keys overwrite. The default setters change state held by the adapter instance, so
 * a setter affects every read made after it is called and none made before. The outer constructor
 * forwards its eight values to the superclass in parameter order.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_ExtrasResponse extends $$AutoValue_ExtrasResponse {
  public $AutoValue_ExtrasResponse(
      String id,
      Boolean removable,
      Boolean isDefault,
      Boolean selected,
      Double price,
      Integer qty,
      String name,
      String description) {
    // The argument order must match the superclass constructor position by position. Because
    // removable, isDefault and selected are all Boolean, swapping any two of them would still
    // compile.
    super(id, removable, isDefault, selected, price, qty, name, description);
  }

  /**
   * Pairs each property with a delegate adapter fixed at construction and with a mutable default
   * that seeds read.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<ExtrasResponse> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<Boolean> removableAdapter;
    private final TypeAdapter<Boolean> isDefaultAdapter;
    private final TypeAdapter<Boolean> selectedAdapter;
    private final TypeAdapter<Double> priceAdapter;
    private final TypeAdapter<Integer> qtyAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    /**
     * These are seed values for read, used when a key is absent or its JSON value is null. All of
     * them start as null, so a missing property comes back as null unless a setter was called
     * first.
     */
    private String defaultId;
    private Boolean defaultRemovable;
    private Boolean defaultIsDefault;
    private Boolean defaultSelected;
    private Double defaultPrice;
    private Integer defaultQty;
    private String defaultName;
    private String defaultDescription;

    /**
     * Delegates are looked up once here rather than on each call, so read and write reuse them.
     * The three Boolean and three String properties each get their own lookup of the same type.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.removableAdapter = gson.getAdapter(Boolean.class);
      this.isDefaultAdapter = gson.getAdapter(Boolean.class);
      this.selectedAdapter = gson.getAdapter(Boolean.class);
      this.priceAdapter = gson.getAdapter(Double.class);
      this.qtyAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.defaultId = null;
      this.defaultRemovable = null;
      this.defaultIsDefault = null;
      this.defaultSelected = null;
      this.defaultPrice = null;
      this.defaultQty = null;
      this.defaultName = null;
      this.defaultDescription = null;
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * GsonTypeAdapter(gson).setDefaultQty(1).setDefaultPrice(0.0).
     */
    public GsonTypeAdapter setDefaultId(
        String defaultId) {
      this.defaultId = defaultId;
      return this;
    }

    public GsonTypeAdapter setDefaultRemovable(
        Boolean defaultRemovable) {
      this.defaultRemovable = defaultRemovable;
      return this;
    }

    public GsonTypeAdapter setDefaultIsDefault(
        Boolean defaultIsDefault) {
      this.defaultIsDefault = defaultIsDefault;
      return this;
    }

    public GsonTypeAdapter setDefaultSelected(
        Boolean defaultSelected) {
      this.defaultSelected = defaultSelected;
      return this;
    }

    public GsonTypeAdapter setDefaultPrice(
        Double defaultPrice) {
      this.defaultPrice = defaultPrice;
      return this;
    }

    public GsonTypeAdapter setDefaultQty(
        Integer defaultQty) {
      this.defaultQty = defaultQty;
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

    /**
     * A null response is written as a bare JSON null. Otherwise all eight keys are emitted in a
     * fixed order. A null property is still handed to its delegate, and whether it then appears in
     * the output depends on the writer's null-serialization setting.
     */
    @Override
    public void write(JsonWriter jsonWriter, ExtrasResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("removable");
      removableAdapter.write(jsonWriter, object.removable());
      // The JSON key is "default", not "isDefault". read maps the same key back, so the two places
      // must change together.
      jsonWriter.name("default");
      isDefaultAdapter.write(jsonWriter, object.isDefault());
      jsonWriter.name("selected");
      selectedAdapter.write(jsonWriter, object.selected());
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.price());
      jsonWriter.name("qty");
      qtyAdapter.write(jsonWriter, object.qty());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.endObject();
    }

    /**
     * A JSON null gives a null result. Otherwise the locals start from the defaults and are
     * overwritten by matching keys, and a repeated key keeps its last value. For example, with
     * defaultQty set to 1, reading {"qty":null,"price":2.5,"extra":true} yields qty 1 and price
     * 2.5, while "extra" is skipped.
     */
    @Override
    public ExtrasResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = this.defaultId;
      Boolean removable = this.defaultRemovable;
      Boolean isDefault = this.defaultIsDefault;
      Boolean selected = this.defaultSelected;
      Double price = this.defaultPrice;
      Integer qty = this.defaultQty;
      String name = this.defaultName;
      String description = this.defaultDescription;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and ignored, so it keeps the default instead of
        // clearing it. Consuming it is required because the reader must move past the value before
        // the next nextName call.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "removable": {
            removable = removableAdapter.read(jsonReader);
            break;
          }
          case "default": {
            isDefault = isDefaultAdapter.read(jsonReader);
            break;
          }
          case "selected": {
            selected = selectedAdapter.read(jsonReader);
            break;
          }
          case "price": {
            price = priceAdapter.read(jsonReader);
            break;
          }
          case "qty": {
            qty = qtyAdapter.read(jsonReader);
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
          // For a key that is not recognised, skipValue discards its whole value, including any
          // nested object or array, so extra keys do not stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Properties that were never present in the JSON reach the constructor holding their
      // default, which is null unless a setter changed it.
      return new AutoValue_ExtrasResponse(id, removable, isDefault, selected, price, qty, name,
          description);
    }
  }
}
