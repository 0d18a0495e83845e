/*
 * Converts a pair of string properties, ascUrl and termUrl, between JSON objects and immutable
 * Payment3dsBarclaryResponse values using Gson's streaming API. The outer class only forwards both
 * values to its abstract parent's constructor. The nested GsonTypeAdapter does the parsing and
 * writing. Fallback values set on the adapter before a read are used whenever a key is absent or
 * holds JSON null. Read and write use the same two key names, so a written object reads back with
 * the same values.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_Payment3dsBarclaryResponse extends $AutoValue_Payment3dsBarclaryResponse {

    public AutoValue_Payment3dsBarclaryResponse(
        @Nullable final String ascUrl,
        @Nullable final String termUrl) {
        super(ascUrl, termUrl);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Payment3dsBarclaryResponse> {
        private final TypeAdapter<String> ascUrlAdapter;
        private final TypeAdapter<String> termUrlAdapter;
        /**
         * Fallbacks start as null and are copied into locals at the start of each read, so a
         * setter call affects only later reads on this adapter instance.
         */
        private String defaultAscUrl = null;
        private String defaultTermUrl = null;

        public GsonTypeAdapter(final Gson gson) {
            this.ascUrlAdapter = gson.getAdapter(String.class);
            this.termUrlAdapter = gson.getAdapter(String.class);
        }

        public GsonTypeAdapter setDefaultAscUrl(final String defaultAscUrl) {
            this.defaultAscUrl = defaultAscUrl;
            return this;
        }

        public GsonTypeAdapter setDefaultTermUrl(final String defaultTermUrl) {
            this.defaultTermUrl = defaultTermUrl;
            return this;
        }

        @Override
        public Payment3dsBarclaryResponse read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String ascUrl = defaultAscUrl;
            String termUrl = defaultTermUrl;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A null property is consumed and skipped rather than assigned, so {"ascUrl":null}
                // yields the fallback, not an explicit null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "ascUrl":
                        ascUrl = ascUrlAdapter.read(jsonReader);
                        break;
                    case "termUrl":
                        termUrl = termUrlAdapter.read(jsonReader);
                        break;
                    // The whole value of an unknown key is skipped, nested objects included, which
                    // keeps the reader positioned at the next name.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new AutoValue_Payment3dsBarclaryResponse(ascUrl, termUrl);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Payment3dsBarclaryResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("ascUrl");
            ascUrlAdapter.write(jsonWriter, object.ascUrl());
            jsonWriter.name("termUrl");
            termUrlAdapter.write(jsonWriter, object.termUrl());
            jsonWriter.endObject();
        }
    }

}
