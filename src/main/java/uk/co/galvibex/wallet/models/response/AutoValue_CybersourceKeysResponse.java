/*
 * Defines the value type for a response that holds a main key entry with its tokenisation URI and
 * a staging key entry with its own URI, together with a Gson TypeAdapter for its JSON form. The
 * nested "key" and "keyStaging" objects are handed to whatever adapter Gson returns for
 * CybersourceKeysObjectResponse, so their parsing follows that type's rules. The two URIs go
 * through Gson's String adapter. Defaults for any of the four fields can be chained onto the
 * adapter before reading, and they fill in for members that are missing or null.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CybersourceKeysResponse extends $AutoValue_CybersourceKeysResponse {

  public AutoValue_CybersourceKeysResponse(
      CybersourceKeysObjectResponse key,
      String tokenisationUri,
      CybersourceKeysObjectResponse keyStaging,
      String tokenisationUriStaging) {
    super(key, tokenisationUri, keyStaging, tokenisationUriStaging);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CybersourceKeysResponse> {
    private final TypeAdapter<CybersourceKeysObjectResponse> keyAdapter;
    private final TypeAdapter<String> tokenisationUriAdapter;
    private final TypeAdapter<CybersourceKeysObjectResponse> keyStagingAdapter;
    private final TypeAdapter<String> tokenisationUriStagingAdapter;
    /**
     * Starting values for read. Each stays null unless its setter is called, and a setter changes
     * the adapter itself, so every later read through this instance sees the new default.
     */
    private CybersourceKeysObjectResponse defaultKey = null;
    private String defaultTokenisationUri = null;
    private CybersourceKeysObjectResponse defaultKeyStaging = null;
    private String defaultTokenisationUriStaging = null;

    public GsonTypeAdapter(Gson gson) {
      this.keyAdapter = gson.getAdapter(CybersourceKeysObjectResponse.class);
      this.tokenisationUriAdapter = gson.getAdapter(String.class);
      // Requests the same type as keyAdapter. The main and staging entries are held in separate
      // fields but are parsed by adapters for one type.
      this.keyStagingAdapter = gson.getAdapter(CybersourceKeysObjectResponse.class);
      this.tokenisationUriStagingAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultKey(CybersourceKeysObjectResponse defaultKey) {
      this.defaultKey = defaultKey;
      return this;
    }

    public GsonTypeAdapter setDefaultTokenisationUri(String defaultTokenisationUri) {
      this.defaultTokenisationUri = defaultTokenisationUri;
      return this;
    }

    public GsonTypeAdapter setDefaultKeyStaging(CybersourceKeysObjectResponse defaultKeyStaging) {
      this.defaultKeyStaging = defaultKeyStaging;
      return this;
    }

    public GsonTypeAdapter setDefaultTokenisationUriStaging(String defaultTokenisationUriStaging) {
      this.defaultTokenisationUriStaging = defaultTokenisationUriStaging;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CybersourceKeysResponse object) throws IOException {
      // A null response is written as a JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Always writes the members in this order, main before staging. A null value is passed to
      // the field adapter, and whether its name then appears depends on the writer's
      // serializeNulls setting.
      jsonWriter.name("key");
      keyAdapter.write(jsonWriter, object.key());
      jsonWriter.name("tokenisationUri");
      tokenisationUriAdapter.write(jsonWriter, object.tokenisationUri());
      jsonWriter.name("keyStaging");
      keyStagingAdapter.write(jsonWriter, object.keyStaging());
      jsonWriter.name("tokenisationUriStaging");
      tokenisationUriStagingAdapter.write(jsonWriter, object.tokenisationUriStaging());
      jsonWriter.endObject();
    }

    @Override
    public CybersourceKeysResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null where the object is expected yields a null response, not an instance with null
      // fields.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each local starts from its default, so a member that never appears keeps it. For example,
      // with no defaults set, {"key":{...}} leaves tokenisationUri, keyStaging and
      // tokenisationUriStaging null.
      CybersourceKeysObjectResponse key = defaultKey;
      String tokenisationUri = defaultTokenisationUri;
      CybersourceKeysObjectResponse keyStaging = defaultKeyStaging;
      String tokenisationUriStaging = defaultTokenisationUriStaging;
      while (jsonReader.hasNext()) {
        String _name;
        _name = jsonReader.nextName();
        // Nulls are skipped before the switch, so an explicit null cannot clear a default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Names must match exactly and are case-sensitive. If a name repeats, the later value
        // wins, because each case simply reassigns its local.
        switch (_name) {
          case "key": {
            key = keyAdapter.read(jsonReader);
            break;
          }
          case "tokenisationUri": {
            tokenisationUri = tokenisationUriAdapter.read(jsonReader);
            break;
          }
          case "keyStaging": {
            keyStaging = keyStagingAdapter.read(jsonReader);
            break;
          }
          case "tokenisationUriStaging": {
            tokenisationUriStaging = tokenisationUriStagingAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown members, including nested ones, are skipped whole.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Arguments follow the constructor's parameter order: key, tokenisationUri, keyStaging,
      // tokenisationUriStaging.
      return new AutoValue_CybersourceKeysResponse(key, tokenisationUri, keyStaging, tokenisationUriStaging);
    }
  }

}
