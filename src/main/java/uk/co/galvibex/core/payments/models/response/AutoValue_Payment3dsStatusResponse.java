/*
 * Maps the single authStatus property of Payment3dsStatusResponse to and from a JSON object whose
 * key is "3dsAuthStatus" rather than the property name. Reading starts from a configurable
 * fallback and keeps it when the key is missing or null. Every other key is ignored, and writing
 * uses the same key.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_Payment3dsStatusResponse extends $AutoValue_Payment3dsStatusResponse {

    public AutoValue_Payment3dsStatusResponse(
        @Nullable final String authStatus) {
        super(authStatus);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Payment3dsStatusResponse> {
        private final TypeAdapter<String> authStatusAdapter;
        private String defaultAuthStatus = null;

        public GsonTypeAdapter(final Gson gson) {
            this.authStatusAdapter = gson.getAdapter(String.class);
        }

        public GsonTypeAdapter setDefaultAuthStatus(final String defaultAuthStatus) {
            this.defaultAuthStatus = defaultAuthStatus;
            return this;
        }

        @Override
        public Payment3dsStatusResponse read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // With duplicate keys the last non-null one wins, so
            // {"3dsAuthStatus":"A","3dsAuthStatus":"B"} gives "B".
            String authStatus = defaultAuthStatus;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "3dsAuthStatus":
                        authStatus = authStatusAdapter.read(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // A new instance is returned even for an empty object {}, which yields the fallback
            // value.
            return new AutoValue_Payment3dsStatusResponse(authStatus);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Payment3dsStatusResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // This key must match the case label in read. A null authStatus goes through the
            // String adapter as JSON null, which the writer may drop depending on its
            // null-serialization setting.
            jsonWriter.name("3dsAuthStatus");
            authStatusAdapter.write(jsonWriter, object.authStatus());
            jsonWriter.endObject();
        }
    }

}
