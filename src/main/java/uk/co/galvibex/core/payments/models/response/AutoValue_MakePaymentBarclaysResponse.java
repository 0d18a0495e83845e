/*
 * Makes MakePaymentBarclaysResponse concrete and adds a Gson streaming adapter for it. The adapter
 * writes a single "ascUrl" key. When reading, it starts from an optional default, takes the value
 * under "ascUrl" when that value is not null, and skips every other key. A top-level JSON null
 * reads as null.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_MakePaymentBarclaysResponse extends $AutoValue_MakePaymentBarclaysResponse {

  public AutoValue_MakePaymentBarclaysResponse(
      @Nullable String ascUrl) {
    super(ascUrl);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<MakePaymentBarclaysResponse> {

    private final TypeAdapter<String> ascUrlAdapter;
    /**
     * This default stays in the adapter and is reused by every later read until it is changed.
     */
    private @Nullable String defaultAscUrl = null;

    public GsonTypeAdapter(Gson gson) {
      this.ascUrlAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultAscUrl(@Nullable String defaultAscUrl) {
      this.defaultAscUrl = defaultAscUrl;
      return this;
    }

    @Override
    public void write(JsonWriter jsonWriter, MakePaymentBarclaysResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("ascUrl");
      // A null ascUrl is passed to the String adapter. Whether the key is then written depends on
      // the writer's serializeNulls setting.
      ascUrlAdapter.write(jsonWriter, object.ascUrl());
      jsonWriter.endObject();
    }

    @Override
    public MakePaymentBarclaysResponse read(JsonReader jsonReader) throws IOException {
      // Checking for null before beginObject keeps a JSON null from raising an error. The caller
      // gets null instead.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String ascUrl = this.defaultAscUrl;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and ignored, so {"ascUrl":null} produces the default just
        // as a missing key does.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "ascUrl": {
            ascUrl = ascUrlAdapter.read(jsonReader);
            break;
          }
          default: {
            // Unknown keys are discarded whole, including nested structures. A repeated "ascUrl"
            // keeps its last non-null value.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_MakePaymentBarclaysResponse(ascUrl);
    }
  }

}
