/*
 * Makes MakePaymentResponse concrete and adds a Gson streaming adapter for it. The adapter writes
 * a single "status" key. When reading, it collects the value found under "status", falls back to a
 * configurable default, and hands the result to the constructor, which rejects null.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_MakePaymentResponse extends $AutoValue_MakePaymentResponse {

  public AutoValue_MakePaymentResponse(
      String status) {
    super(status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<MakePaymentResponse> {

    private final TypeAdapter<String> statusAdapter;
    /**
     * Starts as null. Unless a non-null default is set, a reply without a usable status cannot be
     * built.
     */
    private @Nullable String defaultStatus = null;

    public GsonTypeAdapter(Gson gson) {
      this.statusAdapter = gson.getAdapter(String.class);
    }

    /**
     * Passing a non-null value here turns a missing or null "status" into that value instead of a
     * failure.
     */
    public GsonTypeAdapter setDefaultStatus(String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, MakePaymentResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("status");
      // status() is never null for a constructed instance, so a "status" string is always written.
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    public MakePaymentResponse read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String status = this.defaultStatus;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null is consumed and skipped, leaving status at its default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          default: {
            // Other keys are skipped whole. A repeated "status" keeps the last non-null value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // With no default set, input such as {} or {"status":null} reaches here with status null.
      // The constructor then throws NullPointerException("Null status").
      return new AutoValue_MakePaymentResponse(status);
    }
  }

}
