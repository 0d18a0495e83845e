/*
 * Concrete request body plus a Gson adapter that writes it as a JSON object with "name", "code"
 * and "provider" keys and reads it back. When reading, each field starts at its configured
 * default, a present non-null key overrides it, and unknown keys are skipped. The result still
 * goes through the non-null constructor, so a field left null throws NullPointerException.
 */
package uk.co.galvibex.simplevouchers.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * This class is intended to be created with AutoValue. It should not be subclassed.
 *
 */
public final class AutoValue_SimpleVoucherBody extends $AutoValue_SimpleVoucherBody {

  public AutoValue_SimpleVoucherBody(
      String name,
      String code,
      String provider) {
    super(name, code, provider);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SimpleVoucherBody> {

    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> codeAdapter;
    private final TypeAdapter<String> providerAdapter;
    /**
     * Defaults are null unless a setter is called; a setter only affects reads that start after
     * it.
     */
    private String defaultName = null;
    private String defaultCode = null;
    private String defaultProvider = null;

    public GsonTypeAdapter(Gson gson) {
      nameAdapter = gson.getAdapter(String.class);
      codeAdapter = gson.getAdapter(String.class);
      providerAdapter = gson.getAdapter(String.class);
    }

    /**
     * Returns the adapter itself so the default setters can be chained before registration.
     */
    public GsonTypeAdapter setDefaultName(String defaultName) {
      this.defaultName = defaultName;
      return this;
    }

    public GsonTypeAdapter setDefaultCode(String defaultCode) {
      this.defaultCode = defaultCode;
      return this;
    }

    public GsonTypeAdapter setDefaultProvider(String defaultProvider) {
      this.defaultProvider = defaultProvider;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, SimpleVoucherBody object) throws IOException {
      // A null body is written as JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("code");
      codeAdapter.write(jsonWriter, object.code());
      jsonWriter.name("provider");
      providerAdapter.write(jsonWriter, object.provider());
      jsonWriter.endObject();
    }

    @Override
    public SimpleVoucherBody read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = defaultName;
      String code = defaultCode;
      String provider = defaultProvider;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit JSON null is consumed and ignored, so that key keeps its default, just as if
        // it were absent.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "code": {
            code = codeAdapter.read(jsonReader);
            break;
          }
          case "provider": {
            provider = providerAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped whole, including nested objects or arrays, so extra server
          // fields do not break reading.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // With no defaults set, input {"name":"a","code":"b"} leaves provider null and this
      // constructor throws "Null provider".
      return new AutoValue_SimpleVoucherBody(name, code, provider);
    }
  }

}
