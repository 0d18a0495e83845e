/*
 * Converts FetchBasketPriceResponse to and from a JSON object with a single "order" key, handing
 * the nested value to whatever adapter Gson supplies for BasketResponse. Reading starts from a
 * default order set through setDefaultOrder, which is kept when the key is absent or null, and
 * unknown keys are skipped.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_FetchBasketPriceResponse extends $$AutoValue_FetchBasketPriceResponse {
  public $AutoValue_FetchBasketPriceResponse(
      BasketResponse order) {
    super(order);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<FetchBasketPriceResponse> {
    private final TypeAdapter<BasketResponse> orderAdapter;
    private BasketResponse defaultOrder;

    public GsonTypeAdapter(Gson gson) {
      this.orderAdapter = gson.getAdapter(BasketResponse.class);
      this.defaultOrder = null;
    }

    public GsonTypeAdapter setDefaultOrder(
        BasketResponse defaultOrder) {
      this.defaultOrder = defaultOrder;
      return this;
    }

    /**
     * A null response is written as JSON null. Otherwise "order" is the only key written.
     */
    @Override
    public void write(JsonWriter jsonWriter, FetchBasketPriceResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("order");
      orderAdapter.write(jsonWriter, object.order());
      jsonWriter.endObject();
    }

    @Override
    public FetchBasketPriceResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      BasketResponse order = this.defaultOrder;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // For example, {"order":null} and {} both yield defaultOrder, which is null unless
        // setDefaultOrder was called before the read.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "order": {
            order = orderAdapter.read(jsonReader);
            break;
          }
          // Any key other than "order" has its value skipped, whatever its shape.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_FetchBasketPriceResponse(order);
    }
  }
}
