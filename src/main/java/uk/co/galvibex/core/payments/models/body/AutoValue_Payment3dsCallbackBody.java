/*
 * Concrete Payment3dsCallbackBody plus a Gson TypeAdapter mapping it to a JSON object with PaRes
 * and MD members. Write emits both members in that order through String adapters taken from the
 * Gson instance. Read seeds each field from a default, replaces it with any non-null member of the
 * same name, skips other names, and hands both to a constructor that rejects null for either.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_Payment3dsCallbackBody extends $AutoValue_Payment3dsCallbackBody {

  public AutoValue_Payment3dsCallbackBody(String PaRes, String MD) {
    super(PaRes, MD);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Payment3dsCallbackBody> {
    private final TypeAdapter<String> PaResAdapter;
    private final TypeAdapter<String> MDAdapter;
    /**
     * Defaults start as null, so without setDefaultPaRes or setDefaultMD both members must be
     * present and non-null in the JSON.
     */
    private String defaultPaRes = null;
    private String defaultMD = null;

    public GsonTypeAdapter(Gson gson) {
      this.PaResAdapter = gson.getAdapter(String.class);
      this.MDAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultPaRes(String defaultPaRes) {
      this.defaultPaRes = defaultPaRes;
      return this;
    }

    public GsonTypeAdapter setDefaultMD(String defaultMD) {
      this.defaultMD = defaultMD;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, Payment3dsCallbackBody object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("PaRes");
      PaResAdapter.write(jsonWriter, object.PaRes());
      jsonWriter.name("MD");
      MDAdapter.write(jsonWriter, object.MD());
      jsonWriter.endObject();
    }

    @Override
    public Payment3dsCallbackBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String PaRes = defaultPaRes;
      String MD = defaultMD;
      while (jsonReader.hasNext()) {
        String _name =  jsonReader.nextName();
        // The null check comes before the switch, so a null PaRes or MD is consumed and leaves the
        // default in place instead of being read by the String adapter.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          // Member names match case-sensitively, so paRes or md fall to the default branch and are
          // skipped.
          case "PaRes": {
            PaRes = PaResAdapter.read(jsonReader);
            break;
          }
          case "MD": {
            MD = MDAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Payment3dsCallbackBody(PaRes, MD);
    }
  }

}
