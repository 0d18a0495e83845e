/*
 * Supplies the concrete value class for a pair of Boolean flags, plus a Gson TypeAdapter that maps
 * the pair to and from a two-member JSON object. The flags are boxed, so each can be true, false
 * or null, and the adapter keeps a separate default for each. Reading fills each flag from its own
 * member when that member is present and non-null, and from its default otherwise. Writing always
 * emits both members in a fixed order.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CheckPaymentProviderStatusResponse extends $AutoValue_CheckPaymentProviderStatusResponse {
  public AutoValue_CheckPaymentProviderStatusResponse(
      final Boolean cybersource,
      final Boolean testcybersource) {
    super(cybersource, testcybersource);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CheckPaymentProviderStatusResponse> {
    private final TypeAdapter<Boolean> cybersourceAdapter;

    private final TypeAdapter<Boolean> testcybersourceAdapter;

    /**
     * Boxed and null by default, so a flag missing from the JSON arrives as null rather than false
     * unless a default is set.
     */
    private Boolean defaultCybersource = null;

    private Boolean defaultTestcybersource = null;

    public GsonTypeAdapter(final Gson gson) {
      this.cybersourceAdapter = gson.getAdapter(Boolean.class);
      this.testcybersourceAdapter = gson.getAdapter(Boolean.class);
    }

    public GsonTypeAdapter setDefaultCybersource(final Boolean defaultCybersource) {
      this.defaultCybersource = defaultCybersource;
      return this;
    }

    public GsonTypeAdapter setDefaultTestcybersource(final Boolean defaultTestcybersource) {
      this.defaultTestcybersource = defaultTestcybersource;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter,
        final CheckPaymentProviderStatusResponse object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("cybersource");
      this.cybersourceAdapter.write(jsonWriter, object.cybersource());
      jsonWriter.name("testcybersource");
      this.testcybersourceAdapter.write(jsonWriter, object.testcybersource());
      jsonWriter.endObject();
    }

    @Override
    public CheckPaymentProviderStatusResponse read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Both locals start from their defaults, so the two flags are resolved independently. For
      // example, JSON that sets only the first flag to true, with no defaults set, gives (true,
      // null).
      Boolean cybersource = this.defaultCybersource;
      Boolean testcybersource = this.defaultTestcybersource;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A member given as JSON null keeps its default instead of becoming null; with a default
        // of false, that flag reads as false.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "cybersource": {
            cybersource = this.cybersourceAdapter.read(jsonReader);
            break;
          }
          case "testcybersource": {
            testcybersource = this.testcybersourceAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Both arguments are Boolean, so the compiler cannot catch a swap; their order here must
      // match the constructor's parameter order.
      return new AutoValue_CheckPaymentProviderStatusResponse(cybersource, testcybersource);
    }
  }
}
