/*
 * Concrete body class plus a Gson TypeAdapter that reads and writes it as a JSON object with a
 * single loyaltyCardNumber field.
 */
package uk.co.galvibex.loyalty.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_LoyaltyCardNumberToBillBody extends $AutoValue_LoyaltyCardNumberToBillBody {

  public AutoValue_LoyaltyCardNumberToBillBody(
      String loyaltyCardNumber) {
    super(loyaltyCardNumber);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<LoyaltyCardNumberToBillBody> {
    private final TypeAdapter<String> loyaltyCardNumberAdapter;
    /**
     * Starting value used when the JSON has no loyaltyCardNumber field or gives it as null. It is
     * null unless set.
     */
    private String defaultLoyaltyCardNumber = null;
    public GsonTypeAdapter(Gson gson) {
      this.loyaltyCardNumberAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns the adapter itself so the call can be chained after construction.
     */
    public GsonTypeAdapter setDefaultLoyaltyCardNumber(String defaultLoyaltyCardNumber) {
      this.defaultLoyaltyCardNumber = defaultLoyaltyCardNumber;
      return this;
    }

    @Override
    public LoyaltyCardNumberToBillBody read(JsonReader jsonReader) throws IOException {
      // A top-level JSON null becomes a null body rather than an object.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String loyaltyCardNumber = defaultLoyaltyCardNumber;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A field whose value is null is consumed and ignored, so the default stays in place.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "loyaltyCardNumber": {
            loyaltyCardNumber = loyaltyCardNumberAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown names are skipped. For example, {"loyaltyCardNumber":"A1","extra":5} reads
            // as A1 and drops extra.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // If no number was read and no default was set, the constructor throws NullPointerException.
      return new AutoValue_LoyaltyCardNumberToBillBody(loyaltyCardNumber);
    }

    @Override
    public void write(JsonWriter jsonWriter, LoyaltyCardNumberToBillBody object) throws IOException {
      // A null object is written as JSON null instead of an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("loyaltyCardNumber");
      loyaltyCardNumberAdapter.write(jsonWriter, object.loyaltyCardNumber());
      jsonWriter.endObject();
    }

  }

}
