/*
 * Converts ShowTabSecretResponse values to and from a JSON object whose one member, secretUserId,
 * is handled by Gson's Integer adapter. When that member is absent or null, read falls back to a
 * configurable default, and it ignores any other members.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_ShowTabSecretResponse extends $AutoValue_ShowTabSecretResponse {

  public AutoValue_ShowTabSecretResponse(
      final Integer secretUserId) {
    super(secretUserId);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<ShowTabSecretResponse> {
    private final TypeAdapter<Integer> secretUserIdAdapter;
    private Integer defaultSecretUserId = null;

    public GsonTypeAdapter(final Gson gson) {
      this.secretUserIdAdapter = gson.getAdapter(Integer.class);
    }

    /**
     * Returns this adapter for chaining; read copies the default when each call starts, so set it
     * before reading.
     */
    public GsonTypeAdapter setDefaultSecretUserId(final Integer defaultSecretUserId) {
      this.defaultSecretUserId = defaultSecretUserId;
      return this;
    }

    @Override
    public void write(final JsonWriter out, final ShowTabSecretResponse object) throws IOException {
      if (object == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      out.name("secretUserId");
      this.secretUserIdAdapter.write(out, object.secretUserId());
      out.endObject();
    }

    @Override
    public ShowTabSecretResponse read(final JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      in.beginObject();
      Integer secretUserId = this.defaultSecretUserId;

      while (in.hasNext()) {
        final String _name = in.nextName();
        // A null secretUserId is consumed and leaves the default in place, so
        // {"secretUserId":null} and {} give the same result.
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          continue;
        }
        switch (_name) {
          case "secretUserId":
            {
              secretUserId = this.secretUserIdAdapter.read(in);
              break;
            }
          default:
            {
              // Members other than secretUserId are skipped whole, nested values included.
              in.skipValue();
            }
        }
      }
      in.endObject();
      return new AutoValue_ShowTabSecretResponse(
          secretUserId);
    }
  }
}
