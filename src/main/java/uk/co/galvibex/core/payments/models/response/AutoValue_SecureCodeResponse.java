/*
 * Converts SecureCodeResponse, a Boolean enrolled flag plus four strings (termUrl, ascUrl, paReq,
 * md), between JSON objects and immutable values. The nested GsonTypeAdapter resolves a Boolean
 * adapter and four String adapters once from the given Gson. It reads any subset of the five keys
 * in any order on top of per-field fallbacks, and writes all five back under the same names.
 * Fallbacks are set through the chained setters before reading; they live on the adapter instance
 * and apply to every later read.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_SecureCodeResponse extends $AutoValue_SecureCodeResponse {

    public AutoValue_SecureCodeResponse(
        @Nullable final Boolean enrolled,
        @Nullable final String termUrl,
        @Nullable final String ascUrl,
        @Nullable final String paReq,
        @Nullable final String md) {
        super(enrolled, termUrl, ascUrl, paReq, md);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<SecureCodeResponse> {
        private final TypeAdapter<Boolean> enrolledAdapter;
        private final TypeAdapter<String> termUrlAdapter;
        private final TypeAdapter<String> ascUrlAdapter;
        private final TypeAdapter<String> paReqAdapter;
        private final TypeAdapter<String> mdAdapter;
        /**
         * Boolean rather than boolean keeps three states: true, false, or null when the key was
         * absent or null and no fallback was set.
         */
        private Boolean defaultEnrolled = null;
        private String defaultTermUrl = null;
        private String defaultAscUrl = null;
        private String defaultPaReq = null;
        private String defaultMd = null;

        public GsonTypeAdapter(final Gson gson) {
            // Gson's Boolean adapter reads JSON true or false. It also accepts a string and parses
            // it, so a quoted "true" becomes true and any other string, such as "yes", becomes
            // false.
            this.enrolledAdapter = gson.getAdapter(Boolean.class);
            this.termUrlAdapter = gson.getAdapter(String.class);
            this.ascUrlAdapter = gson.getAdapter(String.class);
            this.paReqAdapter = gson.getAdapter(String.class);
            this.mdAdapter = gson.getAdapter(String.class);
        }

        public GsonTypeAdapter setDefaultEnrolled(final Boolean defaultEnrolled) {
            this.defaultEnrolled = defaultEnrolled;
            return this;
        }

        public GsonTypeAdapter setDefaultTermUrl(final String defaultTermUrl) {
            this.defaultTermUrl = defaultTermUrl;
            return this;
        }

        public GsonTypeAdapter setDefaultAscUrl(final String defaultAscUrl) {
            this.defaultAscUrl = defaultAscUrl;
            return this;
        }

        public GsonTypeAdapter setDefaultPaReq(final String defaultPaReq) {
            this.defaultPaReq = defaultPaReq;
            return this;
        }

        public GsonTypeAdapter setDefaultMd(final String defaultMd) {
            this.defaultMd = defaultMd;
            return this;
        }

        @Override
        public SecureCodeResponse read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Boolean enrolled = defaultEnrolled;
            String termUrl = defaultTermUrl;
            String ascUrl = defaultAscUrl;
            String paReq = defaultPaReq;
            String md = defaultMd;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // The null check comes before the switch so that no delegate adapter sees a null.
                // For enrolled, this means {"enrolled":null} keeps the fallback instead of
                // becoming null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                switch (_name) {
                    case "enrolled":
                        enrolled = enrolledAdapter.read(jsonReader);
                        break;
                    case "termUrl":
                        termUrl = termUrlAdapter.read(jsonReader);
                        break;
                    case "ascUrl":
                        ascUrl = ascUrlAdapter.read(jsonReader);
                        break;
                    case "paReq":
                        paReq = paReqAdapter.read(jsonReader);
                        break;
                    case "md":
                        md = mdAdapter.read(jsonReader);
                        break;
                    // Keys are matched case-sensitively, so "PaReq" or "MD" fall through here and
                    // are discarded without touching paReq or md.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // For example, {"enrolled":false,"md":"x","extra":1} with no fallbacks yields enrolled
            // false, md "x" and the three other strings null.
            return new AutoValue_SecureCodeResponse(enrolled, termUrl, ascUrl, paReq, md);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final SecureCodeResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Output order is fixed as enrolled, termUrl, ascUrl, paReq, md, whatever the input
            // order was.
            jsonWriter.name("enrolled");
            enrolledAdapter.write(jsonWriter, object.enrolled());
            jsonWriter.name("termUrl");
            termUrlAdapter.write(jsonWriter, object.termUrl());
            jsonWriter.name("ascUrl");
            ascUrlAdapter.write(jsonWriter, object.ascUrl());
            jsonWriter.name("paReq");
            paReqAdapter.write(jsonWriter, object.paReq());
            jsonWriter.name("md");
            mdAdapter.write(jsonWriter, object.md());
            jsonWriter.endObject();
        }
    }

}
