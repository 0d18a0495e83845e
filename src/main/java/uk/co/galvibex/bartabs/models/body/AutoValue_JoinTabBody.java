/*
 * Serialises a tab-join request body, made of a business location id, a secret string and a round
 * number, to and from a JSON object with Gson. The constructor forwards the three values to
 * $AutoValue_JoinTabBody. The nested adapter takes its delegate adapters from the Gson it is built
 * with. It writes all three keys. When reading, it falls back to per-adapter defaults for missing
 * or null keys.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_JoinTabBody extends $AutoValue_JoinTabBody {

  public AutoValue_JoinTabBody(
      Integer businessLocationId,
      String secret,
      Integer round) {
    super(businessLocationId, secret, round);
  }

  /**
   * Defaults set through the chained setters live on the adapter instance and apply to every later
   * read call on it.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<JoinTabBody> {
    private final TypeAdapter<Integer> businessLocationIdAdapter;
    private final TypeAdapter<String> secretAdapter;
    private final TypeAdapter<Integer> roundAdapter;
    private Integer defaultBusinessLocationId = null;
    private String defaultSecret = null;
    private Integer defaultRound = null;

    public GsonTypeAdapter(Gson gson) {
      this.businessLocationIdAdapter = gson.getAdapter(Integer.class);
      this.secretAdapter = gson.getAdapter(String.class);
      // round and businessLocationId share the Integer type, so a non-integral JSON number for
      // either fails inside Gson's Integer adapter rather than here.
      this.roundAdapter = gson.getAdapter(Integer.class);
    }

    public GsonTypeAdapter setDefaultBusinessLocationId(Integer defaultBusinessLocationId) {
      this.defaultBusinessLocationId = defaultBusinessLocationId;
      return this;
    }

    public GsonTypeAdapter setDefaultSecret(String defaultSecret) {
      this.defaultSecret = defaultSecret;
      return this;
    }

    public GsonTypeAdapter setDefaultRound(Integer defaultRound) {
      this.defaultRound = defaultRound;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, JoinTabBody object) throws IOException {
      // A null body becomes JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("businessLocationId");
      businessLocationIdAdapter.write(jsonWriter, object.businessLocationId());
      jsonWriter.name("secret");
      secretAdapter.write(jsonWriter, object.secret());
      jsonWriter.name("round");
      roundAdapter.write(jsonWriter, object.round());
      jsonWriter.endObject();
    }

    @Override
    public JoinTabBody read(JsonReader jsonReader) throws IOException {
      // The peek happens before beginObject, so a non-null, non-object value such as a string
      // makes beginObject throw.
      JsonToken _jsonReaderPeek = jsonReader.peek();
      if (_jsonReaderPeek == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Integer businessLocationId = defaultBusinessLocationId;
      String secret = defaultSecret;
      Integer round = defaultRound;
      while (jsonReader.hasNext()) {
        String _jsonReaderNextName = jsonReader.nextName();
        // An explicit null keeps the default: {"round":null} with setDefaultRound(1) reads round
        // as 1.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // A repeated key overwrites the earlier value, so {"round":1,"round":2} yields 2.
        switch (_jsonReaderNextName) {
          case "businessLocationId": {
            businessLocationId = businessLocationIdAdapter.read(jsonReader);
            break;
          }
          case "secret": {
            secret = secretAdapter.read(jsonReader);
            break;
          }
          case "round": {
            round = roundAdapter.read(jsonReader);
            break;
          }
          // Any other key is skipped along with its whole value, nested content included.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Keys that never appeared keep their defaults, null unless a setter changed them.
      return new AutoValue_JoinTabBody(
          businessLocationId,
          secret,
          round);
    }
  }

}
