/*
 * Supplies the concrete value class for a response carrying one CreditCard, plus a Gson
 * TypeAdapter that maps it to and from a JSON object with a single "card" member. The adapter
 * delegates to Gson's own adapter for CreditCard, which decides the card's inner layout. Reading
 * starts from a configurable default card and replaces it only when a non-null "card" value
 * appears.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import uk.co.galvibex.core.classes.CreditCard;

public final class AutoValue_AddCardBarclaysFinishResponse extends $AutoValue_AddCardBarclaysFinishResponse {
  public AutoValue_AddCardBarclaysFinishResponse(
      final CreditCard card) {
    super(card);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AddCardBarclaysFinishResponse> {
    private final TypeAdapter<CreditCard> cardAdapter;

    private CreditCard defaultCard = null;

    /**
     * The Gson instance is used only here, to look up the CreditCard adapter once instead of on
     * every read or write.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.cardAdapter = gson.getAdapter(CreditCard.class);
    }

    /**
     * Returns this so it can be chained after construction. The default is state of the adapter
     * and applies to every later read by this instance.
     */
    public GsonTypeAdapter setDefaultCard(final CreditCard defaultCard) {
      this.defaultCard = defaultCard;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AddCardBarclaysFinishResponse object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("card");
      this.cardAdapter.write(jsonWriter, object.card());
      jsonWriter.endObject();
    }

    @Override
    public AddCardBarclaysFinishResponse read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      CreditCard card = this.defaultCard;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and ignored, so {"card": null} yields the default
        // card, not an explicit null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "card": {
            card = this.cardAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown members are skipped, so extra fields in the JSON do not break parsing.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AddCardBarclaysFinishResponse(card);
    }
  }
}
