/*
 * Defines the concrete FetchBasketPayment value type with a single string amount, plus a Gson
 * TypeAdapter for it. Writing always emits an object with one amount key. Reading consumes one
 * object, ignores other keys and falls back to a settable default amount.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_FetchBasketPayment extends $AutoValue_FetchBasketPayment {

  public AutoValue_FetchBasketPayment(
      String amount) {
    super(amount);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<FetchBasketPayment> {
    private final TypeAdapter<String> amountAdapter;
    /**
     * Used when the JSON has no amount key or its value is null; it starts as null.
     */
    private String defaultAmount = null;

    public GsonTypeAdapter(Gson gson) {
      this.amountAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultAmount(String defaultAmount) {
      this.defaultAmount = defaultAmount;
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter writer, FetchBasketPayment object) throws IOException {
      if (object == null) {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      writer.name("amount");
      amountAdapter.write(writer, object.amount());
      writer.endObject();
    }

    @Override
    public FetchBasketPayment read(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      reader.beginObject();
      String amount = defaultAmount;
      while (reader.hasNext()) {
        String _name = reader.nextName();
        // A null value is skipped rather than stored, so {"amount":null} yields the default, not
        // null.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          continue;
        }
        switch (_name) {
          case "amount": {
            amount = amountAdapter.read(reader);
            break;
          }
          default: {
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_FetchBasketPayment(
          amount);
    }
  }

}
