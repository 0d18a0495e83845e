/*
 * Converts Item values to and from JSON through a nested Gson TypeAdapter, while the outer
 * abstract class only forwards six constructor values to its superclass. The nested menuItem and
 * splitValue objects are handled by whatever adapters the given Gson supplies for BillMenuItem and
 * SplitValue, fetched once when the adapter is built. Optional setDefault calls, made before
 * reading, set fallbacks for absent or null keys. write emits six keys in a fixed order, and read
 * accepts them in any order and builds an AutoValue_Item.
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_Item extends $$AutoValue_Item {

  /**
   * Forwards all six values, unchanged and in the same order, to the superclass constructor.
   */
  public $AutoValue_Item(
      Integer itemId,
      Double price,
      Double priceSold,
      Double priceSoldIncludingModifiers,
      BillMenuItem menuItem,
      SplitValue splitValue) {
    super(itemId, price, priceSold, priceSoldIncludingModifiers, menuItem, splitValue);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Item> {
    private final TypeAdapter<Integer> itemIdAdapter;
    private final TypeAdapter<Double> priceAdapter;
    private final TypeAdapter<Double> priceSoldAdapter;
    private final TypeAdapter<Double> priceSoldIncludingModifiersAdapter;
    private final TypeAdapter<BillMenuItem> menuItemAdapter;
    private final TypeAdapter<SplitValue> splitValueAdapter;
    /**
     * Fallbacks for read, all null until a setter is called.
     */
    private Integer defaultItemId = null;
    private Double defaultPrice = null;
    private Double defaultPriceSold = null;
    private Double defaultPriceSoldIncludingModifiers = null;
    private BillMenuItem defaultMenuItem = null;
    private SplitValue defaultSplitValue = null;

    /**
     * Each delegate is fetched from gson once here. A nested menu item is therefore parsed by the
     * same adapter gson returns for a standalone BillMenuItem.
     */
    public GsonTypeAdapter(Gson gson) {
      this.itemIdAdapter = gson.getAdapter(Integer.class);
      this.priceAdapter = gson.getAdapter(Double.class);
      this.priceSoldAdapter = gson.getAdapter(Double.class);
      this.priceSoldIncludingModifiersAdapter = gson.getAdapter(Double.class);
      this.menuItemAdapter = gson.getAdapter(BillMenuItem.class);
      this.splitValueAdapter = gson.getAdapter(SplitValue.class);
    }

    /**
     * Each setter stores one fallback and returns this for chaining. For example,
     * adapter.setDefaultPrice(0.0).setDefaultPriceSold(0.0) makes a missing price or priceSold
     * read as 0.0.
     */
    public GsonTypeAdapter setDefaultItemId(Integer defaultItemId) {
      this.defaultItemId = defaultItemId;
      return this;
    }

    public GsonTypeAdapter setDefaultPrice(Double defaultPrice) {
      this.defaultPrice = defaultPrice;
      return this;
    }

    public GsonTypeAdapter setDefaultPriceSold(Double defaultPriceSold) {
      this.defaultPriceSold = defaultPriceSold;
      return this;
    }

    public GsonTypeAdapter setDefaultPriceSoldIncludingModifiers(Double defaultPriceSoldIncludingModifiers) {
      this.defaultPriceSoldIncludingModifiers = defaultPriceSoldIncludingModifiers;
      return this;
    }

    public GsonTypeAdapter setDefaultMenuItem(BillMenuItem defaultMenuItem) {
      this.defaultMenuItem = defaultMenuItem;
      return this;
    }

    public GsonTypeAdapter setDefaultSplitValue(SplitValue defaultSplitValue) {
      this.defaultSplitValue = defaultSplitValue;
      return this;
    }

    /**
     * A null Item becomes JSON null. Otherwise the six keys are written in the order shown, each
     * through its delegate, so a null price is passed to priceAdapter as null.
     */
    @Override
    public void write(JsonWriter jsonWriter, Item object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("itemId");
      itemIdAdapter.write(jsonWriter, object.itemId());
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.price());
      jsonWriter.name("priceSold");
      priceSoldAdapter.write(jsonWriter, object.priceSold());
      jsonWriter.name("priceSoldIncludingModifiers");
      priceSoldIncludingModifiersAdapter.write(jsonWriter, object.priceSoldIncludingModifiers());
      jsonWriter.name("menuItem");
      menuItemAdapter.write(jsonWriter, object.menuItem());
      jsonWriter.name("splitValue");
      splitValueAdapter.write(jsonWriter, object.splitValue());
      jsonWriter.endObject();
    }

    /**
     * Returns null for a JSON null input; otherwise it parses one object field by field.
     */
    @Override
    public Item read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The locals start from the configured defaults so each call begins fresh and the adapter's
      // fields stay unchanged between reads.
      Integer defaultItemId = this.defaultItemId;
      Double defaultPrice = this.defaultPrice;
      Double defaultPriceSold = this.defaultPriceSold;
      Double defaultPriceSoldIncludingModifiers = this.defaultPriceSoldIncludingModifiers;
      BillMenuItem defaultMenuItem = this.defaultMenuItem;
      SplitValue defaultSplitValue = this.defaultSplitValue;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null value is consumed and the default kept. With no defaults set,
        // {"price":null,"priceSold":2.5} reads as price null and priceSold 2.5.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "itemId": {
            defaultItemId = itemIdAdapter.read(jsonReader);
            break;
          }
          case "price": {
            defaultPrice = priceAdapter.read(jsonReader);
            break;
          }
          case "priceSold": {
            defaultPriceSold = priceSoldAdapter.read(jsonReader);
            break;
          }
          case "priceSoldIncludingModifiers": {
            defaultPriceSoldIncludingModifiers = priceSoldIncludingModifiersAdapter.read(jsonReader);
            break;
          }
          case "menuItem": {
            defaultMenuItem = menuItemAdapter.read(jsonReader);
            break;
          }
          case "splitValue": {
            defaultSplitValue = splitValueAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys are skipped along with their whole value. A repeated recognised key
          // is read again, and the last value wins.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Properties never seen keep their defaults, so {} yields an item made only of defaults.
      return new AutoValue_Item(
          defaultItemId,
          defaultPrice,
          defaultPriceSold,
          defaultPriceSoldIncludingModifiers,
          defaultMenuItem,
          defaultSplitValue);
    }
  }

}
