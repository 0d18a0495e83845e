/*
 * Defines the concrete value class for a response with a single status string, plus a Gson
 * TypeAdapter that converts it to and from {"status": ...}. Writing emits that one member through
 * Gson's String adapter. Reading walks the object's members, keeps only status, and otherwise uses
 * the default status set on the adapter.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_BarclaysPaymentCallbackResponse extends $AutoValue_BarclaysPaymentCallbackResponse {
  public AutoValue_BarclaysPaymentCallbackResponse(
      final String status) {
    super(status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<BarclaysPaymentCallbackResponse> {
    private final TypeAdapter<String> statusAdapter;

    /**
     * Starts as null. setDefaultStatus replaces it for all later reads, so a response that lacks
     * status then reports that value.
     */
    private String defaultStatus = null;

    public GsonTypeAdapter(final Gson gson) {
      this.statusAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultStatus(final String defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final BarclaysPaymentCallbackResponse object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("status");
      this.statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    public BarclaysPaymentCallbackResponse read(final JsonReader jsonReader) throws IOException {
      // This check comes before beginObject because a top-level JSON null is valid input that
      // beginObject would reject.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String status = this.defaultStatus;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // Peeking after nextName shows whether this member's value is null. Consuming it here
        // keeps the reader in step while the default stays in place.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "status": {
            status = this.statusAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue consumes a whole nested value, so an unknown member holding an object or
            // array is passed over entirely.
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_BarclaysPaymentCallbackResponse(status);
    }
  }
}
