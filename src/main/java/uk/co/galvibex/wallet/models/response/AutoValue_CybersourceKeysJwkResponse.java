/*
 * Provides the concrete value class for a response made of five string members, plus a Gson
 * TypeAdapter that converts it to and from a flat JSON object using those member names exactly.
 * Every member is handled the same way: it has its own String adapter and its own default, it is
 * written in a fixed order, and it can be read back in any order. read starts each value from its
 * default and overwrites it from any non-null member with a matching name. It skips everything
 * else and passes all five values to the constructor.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_CybersourceKeysJwkResponse extends $AutoValue_CybersourceKeysJwkResponse {
  public AutoValue_CybersourceKeysJwkResponse(
      final String kty,
      final String use,
      final String kid,
      final String n,
      final String e) {
    super(kty, use, kid, n, e);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<CybersourceKeysJwkResponse> {
    private final TypeAdapter<String> ktyAdapter;

    private final TypeAdapter<String> useAdapter;

    private final TypeAdapter<String> kidAdapter;

    private final TypeAdapter<String> nAdapter;

    private final TypeAdapter<String> eAdapter;

    private String defaultKty = null;

    private String defaultUse = null;

    private String defaultKid = null;

    private String defaultN = null;

    private String defaultE = null;

    /**
     * Each field takes its adapter from the supplied Gson once, when the adapter is constructed.
     */
    public GsonTypeAdapter(final Gson gson) {
      this.ktyAdapter = gson.getAdapter(String.class);
      this.useAdapter = gson.getAdapter(String.class);
      this.kidAdapter = gson.getAdapter(String.class);
      this.nAdapter = gson.getAdapter(String.class);
      this.eAdapter = gson.getAdapter(String.class);
    }

    /**
     * The setters are in alphabetical order rather than field order. Each returns this, so several
     * defaults can be set in one chain before the adapter is used.
     */
    public GsonTypeAdapter setDefaultE(final String defaultE) {
      this.defaultE = defaultE;
      return this;
    }

    public GsonTypeAdapter setDefaultKid(final String defaultKid) {
      this.defaultKid = defaultKid;
      return this;
    }

    public GsonTypeAdapter setDefaultKty(final String defaultKty) {
      this.defaultKty = defaultKty;
      return this;
    }

    public GsonTypeAdapter setDefaultN(final String defaultN) {
      this.defaultN = defaultN;
      return this;
    }

    public GsonTypeAdapter setDefaultUse(final String defaultUse) {
      this.defaultUse = defaultUse;
      return this;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final CybersourceKeysJwkResponse object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Members are written in declaration order; read does not rely on that order because it
      // dispatches by name.
      jsonWriter.beginObject();
      jsonWriter.name("kty");
      this.ktyAdapter.write(jsonWriter, object.kty());
      jsonWriter.name("use");
      this.useAdapter.write(jsonWriter, object.use());
      jsonWriter.name("kid");
      this.kidAdapter.write(jsonWriter, object.kid());
      jsonWriter.name("n");
      this.nAdapter.write(jsonWriter, object.n());
      jsonWriter.name("e");
      this.eAdapter.write(jsonWriter, object.e());
      jsonWriter.endObject();
    }

    @Override
    public CybersourceKeysJwkResponse read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Defaults are copied into locals once per call, so changing a default while a read is in
      // progress does not affect that read.
      jsonReader.beginObject();
      String kty = this.defaultKty;
      String use = this.defaultUse;
      String kid = this.defaultKid;
      String n = this.defaultN;
      String e = this.defaultE;
      while (jsonReader.hasNext()) {
        final String _name = jsonReader.nextName();
        // A null member is consumed without touching its local; for example, {"kid": null} leaves
        // kid at defaultKid.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // The string switch matches names exactly and case-sensitively, so "Kid" falls to the
        // default branch and is skipped.
        switch (_name) {
          case "kty": {
            kty = this.ktyAdapter.read(jsonReader);
            break;
          }
          case "use": {
            use = this.useAdapter.read(jsonReader);
            break;
          }
          case "kid": {
            kid = this.kidAdapter.read(jsonReader);
            break;
          }
          case "n": {
            n = this.nAdapter.read(jsonReader);
            break;
          }
          case "e": {
            e = this.eAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // The five values are passed by position and all are Strings, so this order must match the
      // constructor's parameter order, which the compiler cannot check.
      return new AutoValue_CybersourceKeysJwkResponse(kty, use, kid, n, e);
    }
  }
}
