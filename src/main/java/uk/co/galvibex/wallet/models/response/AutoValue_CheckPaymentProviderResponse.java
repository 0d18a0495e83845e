/*
 * Gives the concrete value class for a response whose only member, status, is itself a nested
 * object, plus a Gson TypeAdapter for it. The nested value is handed to whatever adapter Gson
 * returns for CheckPaymentProviderStatusResponse. This adapter only handles the outer object and
 * the member name, and falls back to a configurable default when status is absent or null.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CheckPaymentProviderResponse extends $AutoValue_CheckPaymentProviderResponse {
  public AutoValue_CheckPaymentProviderResponse(
      final CheckPaymentProviderStatusResponse status) {
    super(status);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CheckPaymentProviderResponse> {
    private final TypeAdapter<CheckPaymentProviderStatusResponse> statusAdapter;

    private CheckPaymentProviderStatusResponse defaultStatus = null;

    public GsonTypeAdapter(final Gson gson) {
      this.statusAdapter = gson.getAdapter(CheckPaymentProviderStatusResponse.class);
    }

    public GsonTypeAdapter setDefaultStatus(final CheckPaymentProviderStatusResponse defaultStatus) {
      this.defaultStatus = defaultStatus;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final CheckPaymentProviderResponse object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // The output is always a one-member object of the form {"status": <nested value>}.
      jsonWriter.beginObject();
      jsonWriter.name("status");
      this.statusAdapter.write(jsonWriter, object.status());
      jsonWriter.endObject();
    }

    @Override
    public CheckPaymentProviderResponse read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      CheckPaymentProviderStatusResponse status = this.defaultStatus;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "status": {
            // The nested adapter consumes the entire inner object, which leaves this loop at the
            // next outer member.
            status = this.statusAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // When status was absent or null in the JSON, the adapter's default is passed on, which is
      // null unless setDefaultStatus was called.
      return new AutoValue_CheckPaymentProviderResponse(status);
    }
  }
}
