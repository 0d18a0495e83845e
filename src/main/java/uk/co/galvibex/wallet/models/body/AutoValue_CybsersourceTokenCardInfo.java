/*
 * Converts CybsersourceTokenCardInfo values to and from a flat JSON object; the card number, card
 * type and expiration month and year are all held as strings. The constructor hands the four
 * values to its parent class. The nested GsonTypeAdapter's write emits the four keys in a fixed
 * order. Its read starts from adapter-held defaults, overlays any non-null keys present in the
 * input and returns a new instance of this class.
 */
package uk.co.galvibex.wallet.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CybsersourceTokenCardInfo extends $AutoValue_CybsersourceTokenCardInfo {

  public AutoValue_CybsersourceTokenCardInfo(
      String cardNumber,
      String cardType,
      String cardExpirationMonth,
      String cardExpirationYear) {
    super(cardNumber, cardType, cardExpirationMonth, cardExpirationYear);
  }

  /**
   * The four delegates all come from gson.getAdapter(String.class), so every field uses the string
   * conversion that the Gson instance is configured with.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<CybsersourceTokenCardInfo> {
    private final TypeAdapter<String> cardNumberAdapter;
    private final TypeAdapter<String> cardTypeAdapter;
    private final TypeAdapter<String> cardExpirationMonthAdapter;
    private final TypeAdapter<String> cardExpirationYearAdapter;
    /**
     * Defaults are mutable adapter state, so setting them on a shared adapter changes the result
     * of every later read that omits those keys.
     */
    private String defaultCardNumber = null;
    private String defaultCardType = null;
    private String defaultCardExpirationMonth = null;
    private String defaultCardExpirationYear = null;

    public GsonTypeAdapter(Gson gson) {
      this.cardNumberAdapter = gson.getAdapter(String.class);
      this.cardTypeAdapter = gson.getAdapter(String.class);
      this.cardExpirationMonthAdapter = gson.getAdapter(String.class);
      this.cardExpirationYearAdapter = gson.getAdapter(String.class);
    }

    /**
     * Setters return this for chaining; e.g. setDefaultCardType("x") makes {"cardNumber":"1"} read
     * with cardType "x" and both expiration fields at their defaults.
     */
    public GsonTypeAdapter setDefaultCardNumber(String defaultCardNumber) {
      this.defaultCardNumber = defaultCardNumber;
      return this;
    }

    public GsonTypeAdapter setDefaultCardType(String defaultCardType) {
      this.defaultCardType = defaultCardType;
      return this;
    }

    public GsonTypeAdapter setDefaultCardExpirationMonth(String defaultCardExpirationMonth) {
      this.defaultCardExpirationMonth = defaultCardExpirationMonth;
      return this;
    }

    public GsonTypeAdapter setDefaultCardExpirationYear(String defaultCardExpirationYear) {
      this.defaultCardExpirationYear = defaultCardExpirationYear;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CybsersourceTokenCardInfo object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are always written in the same order, starting with cardNumber, so equal values
      // serialize to identical text.
      jsonWriter.beginObject();
      jsonWriter.name("cardNumber");
      cardNumberAdapter.write(jsonWriter, object.cardNumber());
      jsonWriter.name("cardType");
      cardTypeAdapter.write(jsonWriter, object.cardType());
      jsonWriter.name("cardExpirationMonth");
      cardExpirationMonthAdapter.write(jsonWriter, object.cardExpirationMonth());
      jsonWriter.name("cardExpirationYear");
      cardExpirationYearAdapter.write(jsonWriter, object.cardExpirationYear());
      jsonWriter.endObject();
    }

    @Override
    public CybsersourceTokenCardInfo read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String newCardNumber = defaultCardNumber;
      String newCardType = defaultCardType;
      String newCardExpirationMonth = defaultCardExpirationMonth;
      String newCardExpirationYear = defaultCardExpirationYear;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Explicit null values are consumed and skipped, leaving the default, or any earlier value
        // read for that same key, in place.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "cardNumber": {
            newCardNumber = cardNumberAdapter.read(jsonReader);
            break;
          }
          case "cardType": {
            newCardType = cardTypeAdapter.read(jsonReader);
            break;
          }
          case "cardExpirationMonth": {
            newCardExpirationMonth = cardExpirationMonthAdapter.read(jsonReader);
            break;
          }
          case "cardExpirationYear": {
            newCardExpirationYear = cardExpirationYearAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys are skipped whole so the reader is never left partway through a
          // value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Fields missing from the input come through as the defaults, which are null when no setter
      // was called.
      return new AutoValue_CybsersourceTokenCardInfo(
          newCardNumber,
          newCardType,
          newCardExpirationMonth,
          newCardExpirationYear);
    }
  }
}
