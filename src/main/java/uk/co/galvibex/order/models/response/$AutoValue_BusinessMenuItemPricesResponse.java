/*
 * Reads and writes one name-and-price entry as a JSON object. The nested adapter takes its String
 * and Double adapters from a Gson instance at construction, callers may preset fallback values
 * through chainable setters, and each read starts from those fallbacks and overwrites them with
 * whatever matching keys appear; write emits both keys in a fixed order.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

// @formatter:off
/** Holds a {@code GsonTypeAdapter} for {@link BusinessMenuItemPricesResponse}.*/
public abstract class $AutoValue_BusinessMenuItemPricesResponse extends $$AutoValue_BusinessMenuItemPricesResponse {

  public $AutoValue_BusinessMenuItemPricesResponse(String name, Double price) {
    super(name, price);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BusinessMenuItemPricesResponse> {

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<Double> priceAdapter;

    /**
     * Fallbacks for read; they stay null unless a setter is called, and they apply to every later
     * read on this adapter instance.
     */
    private String defaultName = null;
    private Double defaultPrice = null;

    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.priceAdapter = gson.getAdapter(Double.class);
    }

    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultPrice(Double defaultPrice) {
      this.defaultPrice = defaultPrice;
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BusinessMenuItemPricesResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = defaultName;
      Double price = defaultPrice;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A key whose value is JSON null is consumed and ignored, so the property keeps its
        // fallback: with default price 1.0, {"price":null} reads as price 1.0, not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "price": {
            price = priceAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped along with any nested value; if a key repeats, the last value
          // read wins.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BusinessMenuItemPricesResponse(name, price);
    }

    @Override
    public void write(JsonWriter jsonWriter, BusinessMenuItemPricesResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.price());
      jsonWriter.endObject();
    }

  }

}
