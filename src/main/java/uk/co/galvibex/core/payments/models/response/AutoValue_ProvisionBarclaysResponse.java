/*
 * Converts ProvisionBarclaysResponse, a holder of hash and gateway strings, to and from a flat
 * JSON object through a nested Gson TypeAdapter. The adapter takes one String adapter per field
 * from the supplied Gson when it is built and reuses them for every read and write. Optional
 * fallbacks set through the chained setters fill any field that the incoming JSON omits or sets to
 * null.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_ProvisionBarclaysResponse extends $AutoValue_ProvisionBarclaysResponse {

    public AutoValue_ProvisionBarclaysResponse(
        @Nullable final String hash,
        @Nullable final String gateway) {
        super(hash, gateway);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<ProvisionBarclaysResponse> {
        private final TypeAdapter<String> hashAdapter;
        private final TypeAdapter<String> gatewayAdapter;
        private String defaultHash = null;
        private String defaultGateway = null;

        public GsonTypeAdapter(final Gson gson) {
            this.hashAdapter = gson.getAdapter(String.class);
            this.gatewayAdapter = gson.getAdapter(String.class);
        }

        public GsonTypeAdapter setDefaultHash(final String defaultHash) {
            this.defaultHash = defaultHash;
            return this;
        }

        public GsonTypeAdapter setDefaultGateway(final String defaultGateway) {
            this.defaultGateway = defaultGateway;
            return this;
        }

        @Override
        public ProvisionBarclaysResponse read(final JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed and mapped to a null response instead of an empty
            // object, so callers must handle null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String hash = defaultHash;
            String gateway = defaultGateway;
            // Loops over the name/value pairs until the closing brace. Each branch must consume
            // exactly one value, or the next nextName call fails.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "hash":
                        hash = hashAdapter.read(jsonReader);
                        break;
                    case "gateway":
                        gateway = gatewayAdapter.read(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Key order in the input does not matter: {"gateway":"g","hash":"h"} and the reversed
            // order both build hash "h" and gateway "g".
            return new AutoValue_ProvisionBarclaysResponse(hash, gateway);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final ProvisionBarclaysResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Both keys are written every time, in hash-then-gateway order, whatever order they
            // were read in.
            jsonWriter.name("hash");
            hashAdapter.write(jsonWriter, object.hash());
            jsonWriter.name("gateway");
            gatewayAdapter.write(jsonWriter, object.gateway());
            jsonWriter.endObject();
        }
    }

}
