/*
 * Converts UpgradeCreditCardBody values to and from JSON objects with the keys cardId,
 * cybersourceToken, cybersourceStagingToken, expiryMonth and expiryYear. The constructor passes
 * the five values up to its parent. The nested GsonTypeAdapter fetches one delegate adapter per
 * field from a Gson instance, and write emits the fields in a fixed order. Its read builds an
 * AutoValue_UpgradeCreditCardBody from whatever keys appear, filling any key that is missing or
 * null from per-field defaults held on the adapter, so those defaults must be set before read is
 * called to take effect.
 */
package uk.co.galvibex.wallet.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_UpgradeCreditCardBody extends $$AutoValue_UpgradeCreditCardBody {

  public $AutoValue_UpgradeCreditCardBody(
      Integer cardId,
      String cybersourceToken,
      String cybersourceStagingToken,
      String expiryMonth,
      String expiryYear) {
    super(cardId, cybersourceToken, cybersourceStagingToken, expiryMonth, expiryYear);
  }

  /**
   * The adapter's state is the delegates, fixed at construction, plus the mutable defaults, so one
   * instance shared across reads applies the same defaults to each until a setter changes them.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<UpgradeCreditCardBody> {
    private final TypeAdapter<Integer> cardIdAdapter;
    private final TypeAdapter<String> cybersourceTokenAdapter;
    private final TypeAdapter<String> cybersourceStagingTokenAdapter;
    private final TypeAdapter<String> expiryMonthAdapter;
    private final TypeAdapter<String> expiryYearAdapter;
    /**
     * Starting values for read stay null unless a setter is called, so a JSON object lacking
     * cardId yields a body whose cardId is null.
     */
    private Integer defaultCardId = null;
    private String defaultCybersourceToken = null;
    private String defaultCybersourceStagingToken = null;
    private String defaultExpiryMonth = null;
    private String defaultExpiryYear = null;

    public GsonTypeAdapter(Gson gson) {
      this.cardIdAdapter = gson.getAdapter(Integer.class);
      this.cybersourceTokenAdapter = gson.getAdapter(String.class);
      this.cybersourceStagingTokenAdapter = gson.getAdapter(String.class);
      this.expiryMonthAdapter = gson.getAdapter(String.class);
      this.expiryYearAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each default setter returns this so calls chain; e.g. setDefaultCardId(7) makes an empty
     * object {} read with cardId 7.
     */
    public GsonTypeAdapter setDefaultCardId(Integer defaultCardId) {
      this.defaultCardId = defaultCardId;
      return this;
    }

    public GsonTypeAdapter setDefaultCybersourceToken(String defaultCybersourceToken) {
      this.defaultCybersourceToken = defaultCybersourceToken;
      return this;
    }

    public GsonTypeAdapter setDefaultCybersourceStagingToken(String defaultCybersourceStagingToken) {
      this.defaultCybersourceStagingToken = defaultCybersourceStagingToken;
      return this;
    }

    public GsonTypeAdapter setDefaultExpiryMonth(String defaultExpiryMonth) {
      this.defaultExpiryMonth = defaultExpiryMonth;
      return this;
    }

    public GsonTypeAdapter setDefaultExpiryYear(String defaultExpiryYear) {
      this.defaultExpiryYear = defaultExpiryYear;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, UpgradeCreditCardBody object) throws IOException {
      // A null body becomes a JSON null, mirroring read, which turns a JSON null back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All five names are written every time in this order; null field values are handed to the
      // delegate adapter rather than skipped here.
      jsonWriter.beginObject();
      jsonWriter.name("cardId");
      cardIdAdapter.write(jsonWriter, object.cardId());
      jsonWriter.name("cybersourceToken");
      cybersourceTokenAdapter.write(jsonWriter, object.cybersourceToken());
      jsonWriter.name("cybersourceStagingToken");
      cybersourceStagingTokenAdapter.write(jsonWriter, object.cybersourceStagingToken());
      jsonWriter.name("expiryMonth");
      expiryMonthAdapter.write(jsonWriter, object.expiryMonth());
      jsonWriter.name("expiryYear");
      expiryYearAdapter.write(jsonWriter, object.expiryYear());
      jsonWriter.endObject();
    }

    @Override
    public UpgradeCreditCardBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start from the defaults so keys absent from the input keep them; an empty object {}
      // yields a body built purely from the five defaults.
      Integer newCardId = defaultCardId;
      String newCybersourceToken = defaultCybersourceToken;
      String newCybersourceStagingToken = defaultCybersourceStagingToken;
      String newExpiryMonth = defaultExpiryMonth;
      String newExpiryYear = defaultExpiryYear;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored rather than assigned, so {"cardId": null} with
        // a default of 7 still reads as 7, not null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // A repeated key overwrites the earlier value, so the last non-null occurrence wins.
        switch (_name) {
          case "cardId": {
            newCardId = cardIdAdapter.read(jsonReader);
            break;
          }
          case "cybersourceToken": {
            newCybersourceToken = cybersourceTokenAdapter.read(jsonReader);
            break;
          }
          case "cybersourceStagingToken": {
            newCybersourceStagingToken = cybersourceStagingTokenAdapter.read(jsonReader);
            break;
          }
          case "expiryMonth": {
            newExpiryMonth = expiryMonthAdapter.read(jsonReader);
            break;
          }
          case "expiryYear": {
            newExpiryYear = expiryYearAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their whole value skipped, nested or not, so extra fields do not
          // stop parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // The closing brace must be consumed before returning so the reader sits just after this
      // object for whoever called read.
      jsonReader.endObject();
      return new AutoValue_UpgradeCreditCardBody(
          newCardId,
          newCybersourceToken,
          newCybersourceStagingToken,
          newExpiryMonth,
          newExpiryYear);
    }
  }
}
