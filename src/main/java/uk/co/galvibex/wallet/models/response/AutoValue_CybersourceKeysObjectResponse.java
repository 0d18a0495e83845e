/*
 * Defines the value type for a key entry that holds a key id and a JWK, plus a Gson TypeAdapter
 * that converts it to and from a JSON object with the members "keyId" and "jwk". The adapter gets
 * Gson's adapters for String and CybersourceKeysJwkResponse once, in its constructor. Each read
 * starts every field from a default given through the chained setters, so defaults only affect
 * reads made after they are set. Writing emits both members in a fixed order. Reading accepts them
 * in any order and ignores names it does not know.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CybersourceKeysObjectResponse extends $AutoValue_CybersourceKeysObjectResponse {

  public AutoValue_CybersourceKeysObjectResponse(
      String keyId,
      CybersourceKeysJwkResponse jwk) {
    super(keyId, jwk);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CybersourceKeysObjectResponse> {
    private final TypeAdapter<String> keyIdAdapter;
    private final TypeAdapter<CybersourceKeysJwkResponse> jwkAdapter;
    /**
     * Starting value for keyId in read when the JSON leaves the member out or gives it as null.
     * Stays null unless setDefaultKeyId is called.
     */
    private String defaultKeyId = null;
    private CybersourceKeysJwkResponse defaultJwk = null;

    public GsonTypeAdapter(Gson gson) {
      this.keyIdAdapter = gson.getAdapter(String.class);
      this.jwkAdapter = gson.getAdapter(CybersourceKeysJwkResponse.class);
    }

    public GsonTypeAdapter setDefaultKeyId(String defaultKeyId) {
      this.defaultKeyId = defaultKeyId;
      return this;
    }

    public GsonTypeAdapter setDefaultJwk(CybersourceKeysJwkResponse defaultJwk) {
      this.defaultJwk = defaultJwk;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CybersourceKeysObjectResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("keyId");
      keyIdAdapter.write(jsonWriter, object.keyId());
      jsonWriter.name("jwk");
      jwkAdapter.write(jsonWriter, object.jwk());
      jsonWriter.endObject();
    }

    @Override
    public CybersourceKeysObjectResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String keyId = defaultKeyId;
      CybersourceKeysJwkResponse jwk = defaultJwk;
      while (jsonReader.hasNext()) {
        String _name;
        _name = jsonReader.nextName();
        // A JSON null for any member, known or not, is consumed and skipped, so the default stays
        // in place. For example, {"keyId":null} with a default of "k1" yields keyId "k1".
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "keyId": {
            keyId = keyIdAdapter.read(jsonReader);
            break;
          }
          case "jwk": {
            jwk = jwkAdapter.read(jsonReader);
            break;
          }
          default: {
            // Skips the whole value of an unknown name, nested objects included, so parsing
            // continues at the next member.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // No member is required: an empty object {} passes the two defaults, which are null unless
      // set, straight to the constructor.
      return new AutoValue_CybersourceKeysObjectResponse(keyId, jwk);
    }
  }

}
