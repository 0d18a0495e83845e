/*
 * Concrete Payment3dsStatusBody plus a Gson TypeAdapter mapping it to a JSON object with one hash
 * member. Write emits the hash through a String adapter taken from the Gson instance. Read
 * consumes the whole object, keeps the last non-null hash member or the configured default,
 * ignores other names and builds the value through the null-checking constructor.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_Payment3dsStatusBody extends $AutoValue_Payment3dsStatusBody {

  public AutoValue_Payment3dsStatusBody(String hash) {
    super(hash);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Payment3dsStatusBody> {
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
    public void write(JsonWriter jsonWriter, Payment3dsStatusBody object) throws IOException {
      // A null body is written as a JSON null, which read maps back to a null reference rather
      // than an object.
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
    public Payment3dsStatusBody read(JsonReader jsonReader) throws IOException {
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
      // Without a non-null hash member or a default, the constructor throws NullPointerException
      // here, after the whole object was consumed.
      return new AutoValue_Payment3dsStatusBody(hash);
    }
  }

}
