/*
 * Adds a Gson TypeAdapter that converts AddCreditCardBody to and from a JSON object. The adapter
 * looks up one String or Boolean adapter per field from the Gson instance it is built with. It
 * also holds per-field fallback values, which the chainable setters change and which every later
 * read starts from. write emits the nine fields under their JSON keys in a fixed order. read
 * accepts keys in any order, then passes the collected values to the AutoValue_AddCreditCardBody
 * constructor, whose null checks decide whether the result is accepted.
 */
package uk.co.galvibex.wallet.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_AddCreditCardBody extends $$AutoValue_AddCreditCardBody {

    /**
     * All nine values are passed straight to the superclass constructor, where the null checks
     * run, so a null required value fails here as well.
     */
    public $AutoValue_AddCreditCardBody(
            String firstSixDigits,
            String lastFourDigits,
            String expiryMonth,
            String expiryYear,
            String cardName,
            String cybersourceToken,
            String cybersourceStagingToken,
            Boolean isDefault,
            Boolean isSavedForLater) {
        super(
                firstSixDigits,
                lastFourDigits,
                expiryMonth,
                expiryYear,
                cardName,
                cybersourceToken,
                cybersourceStagingToken,
                isDefault,
                isSavedForLater);
    }

    /**
     * The adapter keeps state in its default fields: a setter call affects every later read on the
     * same instance. Defaults should therefore be set before the adapter is shared or registered.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AddCreditCardBody> {
        private final TypeAdapter<String> firstSixDigitsAdapter;
        private final TypeAdapter<String> lastFourDigitsAdapter;
        private final TypeAdapter<String> expiryMonthAdapter;
        private final TypeAdapter<String> expiryYearAdapter;
        private final TypeAdapter<String> cardNameAdapter;
        private final TypeAdapter<String> cybersourceTokenAdapter;
        private final TypeAdapter<String> cybersourceStagingTokenAdapter;
        private final TypeAdapter<Boolean> isDefaultAdapter;
        private final TypeAdapter<Boolean> isSavedForLaterAdapter;
        /**
         * These fallbacks are used by read when a key is missing or its value is JSON null. While
         * they stay null, any required field absent from the input makes construction fail with
         * NullPointerException.
         */
        private String defaultFirstSixDigits = null;
        private String defaultLastFourDigits = null;
        private String defaultExpiryMonth = null;
        private String defaultExpiryYear = null;
        private String defaultCardName = null;
        private String defaultCybersourceToken = null;
        private String defaultCybersourceStagingToken = null;
        private Boolean defaultIsDefault = null;
        private Boolean defaultIsSavedForLater = null;

        /**
         * Adapters are resolved once, here, so any String or Boolean adapter registered on gson is
         * the one used for every field in both read and write.
         */
        public GsonTypeAdapter(Gson gson) {
            this.firstSixDigitsAdapter = gson.getAdapter(String.class);
            this.lastFourDigitsAdapter = gson.getAdapter(String.class);
            this.expiryMonthAdapter = gson.getAdapter(String.class);
            this.expiryYearAdapter = gson.getAdapter(String.class);
            this.cardNameAdapter = gson.getAdapter(String.class);
            this.cybersourceTokenAdapter = gson.getAdapter(String.class);
            this.cybersourceStagingTokenAdapter = gson.getAdapter(String.class);
            this.isDefaultAdapter = gson.getAdapter(Boolean.class);
            this.isSavedForLaterAdapter = gson.getAdapter(Boolean.class);
        }

        /**
         * Each setter stores its value and returns this, so calls can be chained. For example, new
         * GsonTypeAdapter(gson).setDefaultIsDefault(false).setDefaultIsSavedForLater(false) lets
         * input without "default" or "save" still produce a body.
         */
        public GsonTypeAdapter setDefaultFirstSixDigits(String defaultFirstSixDigits) {
            this.defaultFirstSixDigits = defaultFirstSixDigits;
            return this;
        }

        public GsonTypeAdapter setDefaultLastFourDigits(String defaultLastFourDigits) {
            this.defaultLastFourDigits = defaultLastFourDigits;
            return this;
        }

        public GsonTypeAdapter setDefaultExpiryMonth(String defaultExpiryMonth) {
            this.defaultExpiryMonth = defaultExpiryMonth;
            return this;
        }

        public GsonTypeAdapter setDefaultExpiryYear(String defaultExpiryYear) {
            this.defaultExpiryYear = defaultExpiryYear;
            return this;
        }

        public GsonTypeAdapter setDefaultCardName(String defaultCardName) {
            this.defaultCardName = defaultCardName;
            return this;
        }

        public GsonTypeAdapter setDefaultCybersourceToken(String defaultCybersourceToken) {
            this.defaultCybersourceToken = defaultCybersourceToken;
            return this;
        }

        public GsonTypeAdapter setDefaultCybersourceStagingToken(String defaultCybersourceStagingToken) {
            this.defaultCybersourceStagingToken = defaultCybersourceStagingToken;
            return this;
        }

        public GsonTypeAdapter setDefaultIsDefault(Boolean defaultIsDefault) {
            this.defaultIsDefault = defaultIsDefault;
            return this;
        }

        public GsonTypeAdapter setDefaultIsSavedForLater(Boolean defaultIsSavedForLater) {
            this.defaultIsSavedForLater = defaultIsSavedForLater;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, AddCreditCardBody object) throws IOException {
            // A null body is written as a JSON null rather than as an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in a fixed order, and each one matches a key that read recognises,
            // so output from write can be read back by this adapter.
            jsonWriter.beginObject();
            jsonWriter.name("first6Digits");
            firstSixDigitsAdapter.write(jsonWriter, object.firstSixDigits());
            jsonWriter.name("last4Digits");
            lastFourDigitsAdapter.write(jsonWriter, object.lastFourDigits());
            jsonWriter.name("expiryMonth");
            expiryMonthAdapter.write(jsonWriter, object.expiryMonth());
            jsonWriter.name("expiryYear");
            expiryYearAdapter.write(jsonWriter, object.expiryYear());
            jsonWriter.name("nickname");
            cardNameAdapter.write(jsonWriter, object.cardName());
            jsonWriter.name("cybersourceToken");
            // Either token may be null, in which case the String adapter writes a JSON null.
            // JsonWriter drops that null together with its name unless null serialization is
            // enabled.
            cybersourceTokenAdapter.write(jsonWriter, object.cybersourceToken());
            jsonWriter.name("cybersourceStagingToken");
            cybersourceStagingTokenAdapter.write(jsonWriter, object.cybersourceStagingToken());
            jsonWriter.name("default");
            isDefaultAdapter.write(jsonWriter, object.isDefault());
            jsonWriter.name("save");
            isSavedForLaterAdapter.write(jsonWriter, object.isSavedForLater());
            jsonWriter.endObject();
        }

        @Override
        public AddCreditCardBody read(JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and returns a null body, leaving the
            // reader positioned after it.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each local starts at its configured default, so a key absent from the input keeps
            // that value.
            String firstSixDigits = defaultFirstSixDigits;
            String lastFourDigits = defaultLastFourDigits;
            String expiryMonth = defaultExpiryMonth;
            String expiryYear = defaultExpiryYear;
            String cardName = defaultCardName;
            String cybersourceToken = defaultCybersourceToken;
            String cybersourceStagingToken = defaultCybersourceStagingToken;
            Boolean isDefault = defaultIsDefault;
            Boolean isSavedForLater = defaultIsSavedForLater;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit null for any key is consumed and ignored, so the default stays in
                // place instead of being overwritten. For example, {"cybersourceToken":null}
                // yields the default token, which is null unless a default was set.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Key matching is exact and case-sensitive. When a key appears twice, the later
                // value wins, because each case simply reassigns its local.
                switch (_name) {
                    case "first6Digits": {
                        firstSixDigits = firstSixDigitsAdapter.read(jsonReader);
                        break;
                    }
                    case "last4Digits": {
                        lastFourDigits = lastFourDigitsAdapter.read(jsonReader);
                        break;
                    }
                    case "expiryMonth": {
                        expiryMonth = expiryMonthAdapter.read(jsonReader);
                        break;
                    }
                    case "expiryYear": {
                        expiryYear = expiryYearAdapter.read(jsonReader);
                        break;
                    }
                    case "nickname": {
                        cardName = cardNameAdapter.read(jsonReader);
                        break;
                    }
                    case "cybersourceToken": {
                        cybersourceToken = cybersourceTokenAdapter.read(jsonReader);
                        break;
                    }
                    case "cybersourceStagingToken": {
                        cybersourceStagingToken = cybersourceStagingTokenAdapter.read(jsonReader);
                        break;
                    }
                    case "default": {
                        isDefault = isDefaultAdapter.read(jsonReader);
                        break;
                    }
                    case "save": {
                        isSavedForLater = isSavedForLaterAdapter.read(jsonReader);
                        break;
                    }
                    // Unrecognised keys are skipped together with their whole value, nested
                    // content included. This covers Java field names such as "firstSixDigits" or
                    // "cardName".
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // Required values that are still null here throw NullPointerException from the
            // constructor: this happens when a key was missing or null and no default was set. For
            // example, input without "first6Digits" and with no default fails with "Null
            // firstSixDigits".
            return new AutoValue_AddCreditCardBody(
                    firstSixDigits,
                    lastFourDigits,
                    expiryMonth,
                    expiryYear,
                    cardName,
                    cybersourceToken,
                    cybersourceStagingToken,
                    isDefault,
                    isSavedForLater);
        }
    }

}
