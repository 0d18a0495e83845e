/*
 * Concrete MakePaymentBody plus a Gson TypeAdapter mapping it to a JSON object with hash and cvc
 * members. Both fields use String adapters fetched once from the Gson instance. Reading seeds each
 * field from its default, replaces it with any non-null member of the same name, skips unknown
 * names, and then passes both to the constructor, which requires only hash.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_MakePaymentBody extends $AutoValue_MakePaymentBody {

  public AutoValue_MakePaymentBody(String hash, String cvc) {
    super(hash, cvc);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<MakePaymentBody> {
    private final TypeAdapter<String> hashAdapter;
    private final TypeAdapter<String> cvcAdapter;
    private String defaultHash = null;
    private String defaultCvc = null;

    public GsonTypeAdapter(Gson gson) {
      this.hashAdapter = gson.getAdapter(String.class);
      this.cvcAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultHash(String defaultHash) {
      this.defaultHash = defaultHash;
      return this;
    }

    public GsonTypeAdapter setDefaultCvc(String defaultCvc) {
      this.defaultCvc = defaultCvc;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, MakePaymentBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("hash");
      hashAdapter.write(jsonWriter, object.hash());
      jsonWriter.name("cvc");
      // cvc is handed to its adapter even when null; whether that name and null pair is kept in
      // the output depends on the writer's serializeNulls setting.
      cvcAdapter.write(jsonWriter, object.cvc());
      jsonWriter.endObject();
    }

    @Override
    public MakePaymentBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String hash = defaultHash;
      String cvc = defaultCvc;
      while (jsonReader.hasNext()) {
        String _name =  jsonReader.nextName();
        // A JSON null is skipped rather than stored, so {"cvc": null} leaves cvc at defaultCvc,
        // which is null unless setDefaultCvc supplied another value.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "hash": {
            hash = hashAdapter.read(jsonReader);
            break;
          }
          case "cvc": {
            cvc = cvcAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // A missing or null hash with no default reaches the constructor as null and throws
      // NullPointerException; a missing cvc is accepted.
      return new AutoValue_MakePaymentBody(hash, cvc);
    }
  }

}
