/*
 * Converts ProvisionResponse values to and from JSON with Gson's streaming API, covering four
 * plain fields plus a nested SecureCodeResponse object stored under the key "3ds". The nested
 * GsonTypeAdapter looks up one delegate adapter per field when it is constructed. Each read starts
 * from the fallbacks set through the chained setters, overwrites only the keys present with
 * non-null values, and passes the results to the constructor, which forwards them to the abstract
 * parent. Writing emits the same five keys in a fixed order.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_ProvisionResponse extends $AutoValue_ProvisionResponse {

    public AutoValue_ProvisionResponse(
        @Nullable final String hash,
        @Nullable final SecureCodeResponse secureCode,
        @Nullable final String authWarningMessage,
        @Nullable final Integer errorCode,
        @Nullable final String action) {
        super(hash, secureCode, authWarningMessage, errorCode, action);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<ProvisionResponse> {
        private final TypeAdapter<String> hashAdapter;
        /**
         * The nested object is delegated to whatever adapter the Gson instance resolves for
         * SecureCodeResponse, so its parsing rules come from that adapter rather than from this
         * class.
         */
        private final TypeAdapter<SecureCodeResponse> secureCodeAdapter;
        private final TypeAdapter<String> authWarningMessageAdapter;
        private final TypeAdapter<Integer> errorCodeAdapter;
        private final TypeAdapter<String> actionAdapter;
        private String defaultHash = null;
        private SecureCodeResponse defaultSecureCode = null;
        private String defaultAuthWarningMessage = null;
        /**
         * Integer rather than int lets an absent error code be represented as null.
         */
        private Integer defaultErrorCode = null;
        private String defaultAction = null;

        public GsonTypeAdapter(final Gson gson) {
            this.hashAdapter = gson.getAdapter(String.class);
            this.secureCodeAdapter = gson.getAdapter(SecureCodeResponse.class);
            this.authWarningMessageAdapter = gson.getAdapter(String.class);
            // Gson's Integer adapter is used, so errorCode must hold an integer value. A missing
            // or null value leaves it at the fallback, which is null by default.
            this.errorCodeAdapter = gson.getAdapter(Integer.class);
            this.actionAdapter = gson.getAdapter(String.class);
        }

        public GsonTypeAdapter setDefaultHash(final String defaultHash) {
            this.defaultHash = defaultHash;
            return this;
        }

        public GsonTypeAdapter setDefaultSecureCode(final SecureCodeResponse defaultSecureCode) {
            this.defaultSecureCode = defaultSecureCode;
            return this;
        }

        public GsonTypeAdapter setDefaultAuthWarningMessage(final String defaultAuthWarningMessage) {
            this.defaultAuthWarningMessage = defaultAuthWarningMessage;
            return this;
        }

        public GsonTypeAdapter setDefaultErrorCode(final Integer defaultErrorCode) {
            this.defaultErrorCode = defaultErrorCode;
            return this;
        }

        public GsonTypeAdapter setDefaultAction(final String defaultAction) {
            this.defaultAction = defaultAction;
            return this;
        }

        @Override
        public ProvisionResponse read(final JsonReader jsonReader) throws IOException {
            // A whole-value JSON null yields a null ProvisionResponse, not an object with null
            // fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String hash = defaultHash;
            SecureCodeResponse secureCode = defaultSecureCode;
            String authWarningMessage = defaultAuthWarningMessage;
            Integer errorCode = defaultErrorCode;
            String action = defaultAction;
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
                    // The JSON key "3ds" differs from the Java property secureCode. Write uses the
                    // same key, so the two stay symmetric.
                    case "3ds":
                        secureCode = secureCodeAdapter.read(jsonReader);
                        break;
                    case "authWarningMessage":
                        authWarningMessage = authWarningMessageAdapter.read(jsonReader);
                        break;
                    case "errorCode":
                        errorCode = errorCodeAdapter.read(jsonReader);
                        break;
                    case "action":
                        action = actionAdapter.read(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // For input {"hash":"h","errorCode":5} with no fallbacks set, the result has hash "h"
            // and errorCode 5, while secureCode, authWarningMessage and action are null.
            return new AutoValue_ProvisionResponse(hash, secureCode, authWarningMessage, errorCode, action);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final ProvisionResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Every property is written, null or not. The writer's serializeNulls setting decides
            // whether null ones appear as explicit nulls or are left out.
            jsonWriter.beginObject();
            jsonWriter.name("hash");
            hashAdapter.write(jsonWriter, object.hash());
            jsonWriter.name("3ds");
            secureCodeAdapter.write(jsonWriter, object.secureCode());
            jsonWriter.name("authWarningMessage");
            authWarningMessageAdapter.write(jsonWriter, object.authWarningMessage());
            jsonWriter.name("errorCode");
            errorCodeAdapter.write(jsonWriter, object.errorCode());
            jsonWriter.name("action");
            actionAdapter.write(jsonWriter, object.action());
            jsonWriter.endObject();
        }
    }

}
