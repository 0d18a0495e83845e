/*
 * Maps a CybersourceTokenizeCardBody to and from a JSON object holding a keyId string and a nested
 * cardInfo object. The nested GsonTypeAdapter takes a String adapter and whatever adapter the Gson
 * instance supplies for CybsersourceTokenCardInfo, so that registered adapter decides the nested
 * object's format. Its read collects the two keys and constructs this class.
 */
package uk.co.galvibex.wallet.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CybersourceTokenizeCardBody extends $AutoValue_CybersourceTokenizeCardBody {

  public AutoValue_CybersourceTokenizeCardBody(
      String keyId,
      CybsersourceTokenCardInfo cardInfo) {
    super(keyId, cardInfo);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CybersourceTokenizeCardBody> {
    private final TypeAdapter<String> keyIdAdapter;
    private final TypeAdapter<CybsersourceTokenCardInfo> cardInfoAdapter;
    private String defaultKeyId = null;
    /**
     * Fallbacks used by read when keyId or cardInfo is absent or null; both stay null until their
     * setters are called.
     */
    private CybsersourceTokenCardInfo defaultCardInfo = null;

    public GsonTypeAdapter(Gson gson) {
      this.keyIdAdapter = gson.getAdapter(String.class);
      this.cardInfoAdapter = gson.getAdapter(CybsersourceTokenCardInfo.class);
    }

    public GsonTypeAdapter setDefaultKeyId(String defaultKeyId) {
      this.defaultKeyId = defaultKeyId;
      return this;
    }

    public GsonTypeAdapter setDefaultCardInfo(CybsersourceTokenCardInfo defaultCardInfo) {
      this.defaultCardInfo = defaultCardInfo;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CybersourceTokenizeCardBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("keyId");
      keyIdAdapter.write(jsonWriter, object.keyId());
      jsonWriter.name("cardInfo");
      // cardInfo is delegated whole, so its inner keys come from the CybsersourceTokenCardInfo
      // adapter rather than from this method.
      cardInfoAdapter.write(jsonWriter, object.cardInfo());
      jsonWriter.endObject();
    }

    @Override
    public CybersourceTokenizeCardBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String newKeyId = defaultKeyId;
      CybsersourceTokenCardInfo newCardInfo = defaultCardInfo;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A null value is consumed and ignored, so {"keyId": null} leaves keyId at its default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "keyId": {
            newKeyId = keyIdAdapter.read(jsonReader);
            break;
          }
          case "cardInfo": {
            newCardInfo = cardInfoAdapter.read(jsonReader);
            break;
          }
          default: {
            // Other keys are skipped along with any nested value, and a repeated key keeps the
            // last non-null value read.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_CybersourceTokenizeCardBody(
          newKeyId,
          newCardInfo);
    }
  }
}
