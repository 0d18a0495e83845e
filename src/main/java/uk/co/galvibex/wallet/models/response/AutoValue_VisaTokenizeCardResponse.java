/*
 * Defines the value type for a card tokenisation result with seven string fields: keyId, token,
 * maskedPan, cardType, timestamp, signedFields and signature. It also provides a Gson TypeAdapter
 * for the type. Each field has its own String adapter and its own optional default, set through
 * chained setters that return the adapter. write emits all seven names in declaration order. read
 * walks the object's members in whatever order they arrive, keeps the default for any member that
 * is missing or null, and skips names it does not know.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_VisaTokenizeCardResponse extends $AutoValue_VisaTokenizeCardResponse {

  /**
   * The parameter order here must match the argument order used in read, because all seven
   * parameters are Strings and a swap would not be caught by type checks.
   */
  public AutoValue_VisaTokenizeCardResponse(
      String keyId,
      String token,
      String maskedPan,
      String cardType,
      String timestamp,
      String signedFields,
      String signature) {
    super(keyId, token, maskedPan, cardType, timestamp, signedFields, signature);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<VisaTokenizeCardResponse> {
    private final TypeAdapter<String> keyIdAdapter;
    private final TypeAdapter<String> tokenAdapter;
    private final TypeAdapter<String> maskedPanAdapter;
    private final TypeAdapter<String> cardTypeAdapter;
    private final TypeAdapter<String> timestampAdapter;
    private final TypeAdapter<String> signedFieldsAdapter;
    private final TypeAdapter<String> signatureAdapter;
    private String defaultKeyId = null;
    private String defaultToken = null;
    private String defaultMaskedPan = null;
    private String defaultCardType = null;
    private String defaultTimestamp = null;
    private String defaultSignedFields = null;
    private String defaultSignature = null;

    public GsonTypeAdapter(Gson gson) {
      // Each field gets its own reference, and each one comes from the same
      // gson.getAdapter(String.class) request.
      this.keyIdAdapter = gson.getAdapter(String.class);
      this.tokenAdapter = gson.getAdapter(String.class);
      this.maskedPanAdapter = gson.getAdapter(String.class);
      this.cardTypeAdapter = gson.getAdapter(String.class);
      this.timestampAdapter = gson.getAdapter(String.class);
      this.signedFieldsAdapter = gson.getAdapter(String.class);
      this.signatureAdapter = gson.getAdapter(String.class);
    }

    /**
     * Each setter stores its value on the adapter instance and returns it for chaining. The value
     * applies to every later read, not only the next one.
     */
    public GsonTypeAdapter setDefaultKeyId(String defaultKeyId) {
      this.defaultKeyId = defaultKeyId;
      return this;
    }

    public GsonTypeAdapter setDefaultToken(String defaultToken) {
      this.defaultToken = defaultToken;
      return this;
    }

    public GsonTypeAdapter setDefaultMaskedPan(String defaultMaskedPan) {
      this.defaultMaskedPan = defaultMaskedPan;
      return this;
    }

    public GsonTypeAdapter setDefaultCardType(String defaultCardType) {
      this.defaultCardType = defaultCardType;
      return this;
    }

    public GsonTypeAdapter setDefaultTimestamp(String defaultTimestamp) {
      this.defaultTimestamp = defaultTimestamp;
      return this;
    }

    public GsonTypeAdapter setDefaultSignedFields(String defaultSignedFields) {
      this.defaultSignedFields = defaultSignedFields;
      return this;
    }

    public GsonTypeAdapter setDefaultSignature(String defaultSignature) {
      this.defaultSignature = defaultSignature;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, VisaTokenizeCardResponse object) throws IOException {
      // A null response becomes a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // All seven names are written even when a value is null. Whether a null value and its name
      // appear in the output depends on the writer's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("keyId");
      keyIdAdapter.write(jsonWriter, object.keyId());
      jsonWriter.name("token");
      tokenAdapter.write(jsonWriter, object.token());
      jsonWriter.name("maskedPan");
      maskedPanAdapter.write(jsonWriter, object.maskedPan());
      jsonWriter.name("cardType");
      cardTypeAdapter.write(jsonWriter, object.cardType());
      jsonWriter.name("timestamp");
      timestampAdapter.write(jsonWriter, object.timestamp());
      jsonWriter.name("signedFields");
      signedFieldsAdapter.write(jsonWriter, object.signedFields());
      jsonWriter.name("signature");
      signatureAdapter.write(jsonWriter, object.signature());
      jsonWriter.endObject();
    }

    @Override
    public VisaTokenizeCardResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the object returns null without touching any default.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start from the defaults, so a member absent from the JSON keeps its default, which
      // is null unless a setter was called.
      String keyId = defaultKeyId;
      String token = defaultToken;
      String maskedPan = defaultMaskedPan;
      String cardType = defaultCardType;
      String timestamp = defaultTimestamp;
      String signedFields = defaultSignedFields;
      String signature = defaultSignature;
      while (jsonReader.hasNext()) {
        String _name;
        _name = jsonReader.nextName();
        // An explicit null is consumed and ignored. For example, {"token":null,"cardType":"VISA"}
        // with no defaults gives token null through the default and cardType "VISA".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive, so "keyID" falls to the default branch and is
        // skipped. A repeated name keeps its last value.
        switch (_name) {
          case "keyId": {
            keyId = keyIdAdapter.read(jsonReader);
            break;
          }
          case "token": {
            token = tokenAdapter.read(jsonReader);
            break;
          }
          case "maskedPan": {
            maskedPan = maskedPanAdapter.read(jsonReader);
            break;
          }
          case "cardType": {
            cardType = cardTypeAdapter.read(jsonReader);
            break;
          }
          case "timestamp": {
            timestamp = timestampAdapter.read(jsonReader);
            break;
          }
          case "signedFields": {
            signedFields = signedFieldsAdapter.read(jsonReader);
            break;
          }
          case "signature": {
            signature = signatureAdapter.read(jsonReader);
            break;
          }
          default: {
            // Skips the full value of an unknown member, including nested arrays or objects, which
            // keeps the reader positioned on the next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // endObject must come after the loop has consumed every member, or the reader would not be
      // at the closing brace.
      return new AutoValue_VisaTokenizeCardResponse(keyId, token, maskedPan, cardType, timestamp, signedFields, signature);
    }
  }

}
