/*
 * Concrete HashPaymentBody plus a Gson TypeAdapter mapping it to a JSON object whose only member
 * is hash. Write emits that member from the value, or a JSON null for a null body. Read returns
 * null for a JSON null, otherwise seeds hash from its default, takes any non-null hash member and
 * constructs the value, whose constructor rejects a null hash.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_HashPaymentBody extends $AutoValue_HashPaymentBody {

  public AutoValue_HashPaymentBody(String hash) {
    super(hash);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<HashPaymentBody> {
    private final TypeAdapter<String> hashAdapter;
    private String defaultHash = null;

    public GsonTypeAdapter(Gson gson) {
      this.hashAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns this so defaults can be chained after construction; the default only seeds read and
     * never affects write.
     */
    public GsonTypeAdapter setDefaultHash(String defaultHash) {
      this.defaultHash = defaultHash;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, HashPaymentBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("hash");
      hashAdapter.write(jsonWriter, object.hash());
      jsonWriter.endObject();
    }

    @Override
    public HashPaymentBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String hash = defaultHash;
      while (jsonReader.hasNext()) {
        String _name =  jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // A repeated hash member overwrites the earlier value, so the last one wins; names other
        // than hash are skipped whole with skipValue.
        switch (_name) {
          case "hash": {
            hash = hashAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_HashPaymentBody(hash);
    }
  }

}
