/*
 * Concrete CheckPaymentBody plus a Gson TypeAdapter that turns it into and out of a JSON object
 * with a single hash member. The adapter fetches a String adapter from the Gson instance once and
 * writes the hash under the name hash. On read it starts from an optional default, overwrites it
 * with any non-null hash member, then builds the value through the null-checking constructor.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CheckPaymentBody extends $AutoValue_CheckPaymentBody {

  public AutoValue_CheckPaymentBody(String hash) {
    super(hash);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CheckPaymentBody> {
    private final TypeAdapter<String> hashAdapter;
    private String defaultHash = null;

    public GsonTypeAdapter(Gson gson) {
      this.hashAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultHash(String defaultHash) {
      this.defaultHash = defaultHash;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CheckPaymentBody object) throws IOException {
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
    public CheckPaymentBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String hash = defaultHash;
      while (jsonReader.hasNext()) {
        String _name =  jsonReader.nextName();
        // A JSON null is consumed and ignored, so the hash keeps its default rather than becoming
        // null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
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
      // If no non-null hash arrived and no default was set, hash is still null and the constructor
      // throws NullPointerException.
      return new AutoValue_CheckPaymentBody(hash);
    }
  }

}
