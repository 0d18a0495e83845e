/*
 * Provides the concrete value class for a response holding two strings, plus a Gson TypeAdapter
 * for it. Writing emits both members in a fixed order inside one JSON object. Reading accepts them
 * in any order, ignores unknown members, and falls back to per-adapter defaults for values that
 * are absent or null. Set the defaults through the chained setters before calling read, because
 * read copies them into locals when it starts.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_AddCardBarclaysStartResponse extends $AutoValue_AddCardBarclaysStartResponse {
  public AutoValue_AddCardBarclaysStartResponse(
      final String redirectUrl,
      final String transactionReference) {
    super(redirectUrl, transactionReference);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AddCardBarclaysStartResponse> {
    private final TypeAdapter<String> redirectUrlAdapter;

    private final TypeAdapter<String> transactionReferenceAdapter;

    private String defaultRedirectUrl = null;

    private String defaultTransactionReference = null;

    public GsonTypeAdapter(final Gson gson) {
      this.redirectUrlAdapter = gson.getAdapter(String.class);
      this.transactionReferenceAdapter = gson.getAdapter(String.class);
    }

    public GsonTypeAdapter setDefaultRedirectUrl(final String defaultRedirectUrl) {
      this.defaultRedirectUrl = defaultRedirectUrl;
      return this;
    }

    public GsonTypeAdapter setDefaultTransactionReference(final String defaultTransactionReference) {
      this.defaultTransactionReference = defaultTransactionReference;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final AddCardBarclaysStartResponse object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("redirectUrl");
      this.redirectUrlAdapter.write(jsonWriter, object.redirectUrl());
      jsonWriter.name("transactionReference");
      this.transactionReferenceAdapter.write(jsonWriter, object.transactionReference());
      jsonWriter.endObject();
    }

    @Override
    public AddCardBarclaysStartResponse read(final JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object is consumed and returned as null, which leaves
      // the reader positioned after it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String redirectUrl = this.defaultRedirectUrl;
      String transactionReference = this.defaultTransactionReference;
      // If a name repeats, the later value overwrites the earlier one; for example, two
      // transactionReference members leave the second one.
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (_name) {
          case "redirectUrl": {
            redirectUrl = this.redirectUrlAdapter.read(jsonReader);
            break;
          }
          case "transactionReference": {
            transactionReference = this.transactionReferenceAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Values not found in the JSON reach the constructor as whatever default was set, which is
      // null unless a setter was called.
      return new AutoValue_AddCardBarclaysStartResponse(redirectUrl, transactionReference);
    }
  }
}
