/*
 * Holds eight Double amounts for a tab user (amounts to pay, amounts spent, authed and remaining)
 * and converts them to and from JSON with Gson; it is the type that TabUserResponse holds in its
 * values property. The nested adapter fetches one Double adapter per amount and writes the eight
 * keys in a fixed order. On read, it starts each amount from an optional default that any non-null
 * JSON value overrides.
 */
package uk.co.galvibex.bartabs.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adds nothing beyond passing the eight amounts to its superclass.
 */
@SuppressWarnings({"unchecked", "WeakerAccess"})
public final class AutoValue_TabUserValues extends $AutoValue_TabUserValues {

    // All eight parameters are Double, so the compiler cannot catch a swapped argument. The order
    // here, in the superclass call and in the constructor call at the end of read must stay
    // aligned.
    public AutoValue_TabUserValues(
            final Double toPayExcludingTip,
            final Double toPayTip,
            final Double toPayService,
            final Double spentExcludingTip,
            final Double spentService,
            final Double spentTip,
            final Double authed,
            final Double remaining) {
        super(toPayExcludingTip, toPayTip, toPayService, spentExcludingTip, spentService, spentTip, authed, remaining);
    }

    // Gson TypeAdapter for TabUserValues; every amount goes through the Double adapter of the Gson
    // instance given to the constructor.
    public static final class GsonTypeAdapter extends TypeAdapter<TabUserValues> {
        private final TypeAdapter<Double> toPayExcludingTipAdapter;
        private final TypeAdapter<Double> toPayTipAdapter;
        private final TypeAdapter<Double> toPayServiceAdapter;
        private final TypeAdapter<Double> spentExcludingTipAdapter;
        private final TypeAdapter<Double> spentServiceAdapter;
        private final TypeAdapter<Double> spentTipAdapter;
        private final TypeAdapter<Double> authedAdapter;
        private final TypeAdapter<Double> remainingAdapter;
        /**
         * Read-only fallbacks: an amount missing from the JSON or given as null takes its default,
         * which is null unless a setter changed it.
         */
        private Double defaultToPayExcludingTip = null;
        private Double defaultToPayTip = null;
        private Double defaultToPayService = null;
        private Double defaultSpentExcludingTip = null;
        private Double defaultSpentService = null;
        private Double defaultSpentTip = null;
        private Double defaultAuthed = null;
        private Double defaultRemaining = null;

        public GsonTypeAdapter(final Gson gson) {
            this.toPayExcludingTipAdapter = gson.getAdapter(Double.class);
            this.toPayTipAdapter = gson.getAdapter(Double.class);
            this.toPayServiceAdapter = gson.getAdapter(Double.class);
            this.spentExcludingTipAdapter = gson.getAdapter(Double.class);
            this.spentServiceAdapter = gson.getAdapter(Double.class);
            this.spentTipAdapter = gson.getAdapter(Double.class);
            this.authedAdapter = gson.getAdapter(Double.class);
            this.remainingAdapter = gson.getAdapter(Double.class);
        }

        /**
         * Setters return this so they chain, e.g. setDefaultRemaining(0.0).setDefaultAuthed(0.0);
         * set them before any read, since each read copies the defaults when it starts.
         */
        public GsonTypeAdapter setDefaultToPayExcludingTip(Double defaultToPayExcludingTip) {
            this.defaultToPayExcludingTip = defaultToPayExcludingTip;
            return this;
        }

        public GsonTypeAdapter setDefaultToPayTip(Double defaultToPayTip) {
            this.defaultToPayTip = defaultToPayTip;
            return this;
        }

        public GsonTypeAdapter setDefaultToPayService(Double defaultToPayService) {
            this.defaultToPayService = defaultToPayService;
            return this;
        }

        public GsonTypeAdapter setDefaultSpentExcludingTip(Double defaultSpentExcludingTip) {
            this.defaultSpentExcludingTip = defaultSpentExcludingTip;
            return this;
        }

        public GsonTypeAdapter setDefaultSpentService(Double defaultSpentService) {
            this.defaultSpentService = defaultSpentService;
            return this;
        }

        public GsonTypeAdapter setDefaultSpentTip(Double defaultSpentTip) {
            this.defaultSpentTip = defaultSpentTip;
            return this;
        }

        public GsonTypeAdapter setDefaultAuthed(Double defaultAuthed) {
            this.defaultAuthed = defaultAuthed;
            return this;
        }

        public GsonTypeAdapter setDefaultRemaining(Double defaultRemaining) {
            this.defaultRemaining = defaultRemaining;
            return this;
        }

        /**
         * Writes all eight amounts under the keys read expects, so write followed by read restores
         * the same values.
         */
        @Override
        public void write(final JsonWriter jsonWriter, final TabUserValues object) throws IOException {
            // A null value object is written as a JSON null literal instead of an empty object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("toPayExcludingTip");
            // A null amount reaches the delegate as null, and the writer's serializeNulls setting
            // decides whether the key is kept.
            toPayExcludingTipAdapter.write(jsonWriter, object.toPayExcludingTip());
            jsonWriter.name("toPayTip");
            toPayTipAdapter.write(jsonWriter, object.toPayTip());
            jsonWriter.name("toPayService");
            toPayServiceAdapter.write(jsonWriter, object.toPayService());
            jsonWriter.name("spentExcludingTip");
            spentExcludingTipAdapter.write(jsonWriter, object.spentExcludingTip());
            jsonWriter.name("spentService");
            spentServiceAdapter.write(jsonWriter, object.spentService());
            jsonWriter.name("spentTip");
            spentTipAdapter.write(jsonWriter, object.spentTip());
            jsonWriter.name("authed");
            authedAdapter.write(jsonWriter, object.authed());
            jsonWriter.name("remaining");
            remainingAdapter.write(jsonWriter, object.remaining());
            jsonWriter.endObject();
        }

        @Override
        public TabUserValues read(final JsonReader jsonReader) throws IOException {
            // A JSON null returns null after consuming the token; any token other than an object
            // makes beginObject throw.
            final JsonToken peek = jsonReader.peek();
            if (peek == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Double toPayExcludingTip = defaultToPayExcludingTip;
            Double toPayTip = defaultToPayTip;
            Double toPayService = defaultToPayService;
            Double spentExcludingTip = defaultSpentExcludingTip;
            Double spentService = defaultSpentService;
            Double spentTip = defaultSpentTip;
            Double authed = defaultAuthed;
            Double remaining = defaultRemaining;
            // Each pass consumes one name and its value, so the loop ends exactly at the closing
            // brace.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // A null value is skipped and the amount keeps its default, e.g. with default
                // remaining 0.0, {"remaining":null} reads as 0.0.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // Exact, case-sensitive key matching; a repeated key overwrites the earlier value,
                // so the last one wins.
                switch (_name) {
                    case "toPayExcludingTip": {
                        // Gson's Double reading turns a JSON integer such as 5 into 5.0.
                        toPayExcludingTip = toPayExcludingTipAdapter.read(jsonReader);
                        break;
                    }
                    case "toPayTip": {
                        toPayTip = toPayTipAdapter.read(jsonReader);
                        break;
                    }
                    case "toPayService": {
                        toPayService = toPayServiceAdapter.read(jsonReader);
                        break;
                    }
                    case "spentExcludingTip": {
                        spentExcludingTip = spentExcludingTipAdapter.read(jsonReader);
                        break;
                    }
                    case "spentService": {
                        spentService = spentServiceAdapter.read(jsonReader);
                        break;
                    }
                    case "spentTip": {
                        spentTip = spentTipAdapter.read(jsonReader);
                        break;
                    }
                    case "authed": {
                        authed = authedAdapter.read(jsonReader);
                        break;
                    }
                    case "remaining": {
                        remaining = remainingAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped whole, nested values included, so extra fields from
                    // the server do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // An empty object still builds a value, with every amount at its default.
            return new AutoValue_TabUserValues(toPayExcludingTip, toPayTip, toPayService, spentExcludingTip, spentService, spentTip, authed, remaining);
        }
    }
}
