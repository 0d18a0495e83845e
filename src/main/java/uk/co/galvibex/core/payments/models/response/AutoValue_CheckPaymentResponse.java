/*
 * Makes CheckPaymentResponse concrete and adds a streaming JSON adapter for it. The adapter gets
 * String and Integer adapters from the Gson instance it is given. It writes an object with keys
 * "result" and "status". When reading, it starts from configurable defaults, overwrites them with
 * non-null values found under those keys, ignores any other keys, and builds a new instance from
 * the outcome.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CheckPaymentResponse extends $AutoValue_CheckPaymentResponse {

  public AutoValue_CheckPaymentResponse(
      @Nullable String result,
      @Nullable Integer status) {
    super(result, status);
  }

  /**
   * One adapter instance keeps its defaults between reads. A default set once applies to every
   * later read made by that instance.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<CheckPaymentResponse> {

    private final TypeAdapter<String> resultAdapter;
    private final TypeAdapter<Integer> statusAdapter;
    /**
     * Used when a key is absent or its value is JSON null. Both defaults start as null, so a
     * missing key yields a null field.
     */
    private @Nullable String defaultResult = null;
    private @Nullable Integer defaultStatus = null;

    public GsonTypeAdapter(Gson gson) {
      this.resultAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(Integer.class);
    }

    /**
     * Returns this so setters can be chained. A call changes only reads made after it.
     */
    public GsonTypeAdapter setDefaultResult(@Nullable String defaultResult) {
      this.defaultResult = defaultResult;
      return this;
    }

    public GsonTypeAdapter setDefaultStatus(@Nullable Integer defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, CheckPaymentResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("result");
      // A null result still goes through the String adapter. Whether its key appears in the output
      // depends on the writer's serializeNulls setting.
      resultAdapter.write(jsonWriter, object.result());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    public CheckPaymentResponse read(JsonReader jsonReader) throws IOException {
      // Peeking before beginObject lets a top-level JSON null become a null return instead of an
      // exception.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String result = this.defaultResult;
      Integer status = this.defaultStatus;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // The null must be consumed here, or the reader would stay on the value. Skipping also
        // keeps the default, so {"result":null} leaves result at defaultResult.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // If a key repeats, each occurrence overwrites the last. So {"status":1,"status":2} yields
        // status 2.
        switch (_name) {
          case "result": {
            result = resultAdapter.read(jsonReader);
            break;
          }
          case "status": {
            // A status that is not an integer fails inside the Integer adapter, and no object is
            // built.
            status = statusAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue consumes the whole value, even a nested object or array, so unknown keys
            // do not break parsing.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Both fields may be null, so construction cannot fail here.
      return new AutoValue_CheckPaymentResponse(result, status);
    }
  }

}
