/*
 * Reads and writes ServiceChargeOptions as a JSON object with Gson. A caller can set per-field
 * defaults that apply when a key is missing or null in the input. read starts each field from its
 * default, overwrites it with any non-null JSON value for a known key and skips unknown keys. It
 * then passes the four values to the constructor, which throws if a required one is still null.
 * The default setters change state on the adapter itself, so they affect every later read through
 * that adapter instance.
 */
package uk.co.galvibex.payattable.models.local;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class $AutoValue_ServiceChargeOptions extends $$AutoValue_ServiceChargeOptions {

    public static final class GsonTypeAdapter extends TypeAdapter<ServiceChargeOptions> {
        private final TypeAdapter<Boolean> allowExtraTipAdapter;
        /**
         * Defaults start as null. With no setter called, a missing serviceChargePercent,
         * serviceChargeMessage or allowExtraTip makes read fail with a NullPointerException from
         * the constructor, while a missing hasServiceCharge simply stays null.
         */
        private Boolean defaultAllowExtraTip = null;
        private Boolean defaultHasServiceCharge = null;
        private String defaultServiceChargeMessage = null;
        private Double defaultServiceChargePercent = null;
        private final TypeAdapter<Boolean> hasServiceChargeAdapter;
        private final TypeAdapter<String> serviceChargeMessageAdapter;
        private final TypeAdapter<Double> serviceChargePercentAdapter;

        /**
         * Looks up one delegate adapter per field from the given Gson. Both Boolean fields ask for
         * the same type but keep separate references.
         */
        public GsonTypeAdapter(Gson gson) {
            this.hasServiceChargeAdapter = gson.getAdapter(Boolean.class);
            this.serviceChargePercentAdapter = gson.getAdapter(Double.class);
            this.serviceChargeMessageAdapter = gson.getAdapter(String.class);
            this.allowExtraTipAdapter = gson.getAdapter(Boolean.class);
        }

        public GsonTypeAdapter setDefaultHasServiceCharge(Boolean defaultHasServiceCharge) {
            this.defaultHasServiceCharge = defaultHasServiceCharge;
            return this;
        }

        public GsonTypeAdapter setDefaultServiceChargePercent(Double defaultServiceChargePercent) {
            this.defaultServiceChargePercent = defaultServiceChargePercent;
            return this;
        }

        public GsonTypeAdapter setDefaultServiceChargeMessage(String defaultServiceChargeMessage) {
            this.defaultServiceChargeMessage = defaultServiceChargeMessage;
            return this;
        }

        public GsonTypeAdapter setDefaultAllowExtraTip(Boolean defaultAllowExtraTip) {
            this.defaultAllowExtraTip = defaultAllowExtraTip;
            return this;
        }

        /**
         * A null object becomes a JSON null. Otherwise all four keys are written in a fixed order,
         * and the hasServiceCharge value is passed to the Boolean adapter even when it is null.
         */
        public void write(JsonWriter jsonWriter, ServiceChargeOptions object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("hasServiceCharge");
            this.hasServiceChargeAdapter.write(jsonWriter, object.hasServiceCharge());
            jsonWriter.name("serviceChargePercent");
            this.serviceChargePercentAdapter.write(jsonWriter, object.serviceChargePercent());
            jsonWriter.name("serviceChargeMessage");
            this.serviceChargeMessageAdapter.write(jsonWriter, object.serviceChargeMessage());
            jsonWriter.name("allowExtraTip");
            this.allowExtraTipAdapter.write(jsonWriter, object.allowExtraTip());
            jsonWriter.endObject();
        }

        public ServiceChargeOptions read(JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed, and read returns null instead of an instance.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Boolean defaultHasServiceCharge = this.defaultHasServiceCharge;
            Double defaultServiceChargePercent = this.defaultServiceChargePercent;
            String defaultServiceChargeMessage = this.defaultServiceChargeMessage;
            Boolean defaultAllowExtraTip = this.defaultAllowExtraTip;
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // A JSON null value is consumed and ignored, so the field keeps its default
                // instead of becoming null. For example, {"serviceChargePercent": null} with a
                // default of 10.0 yields 10.0.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                } else {
                    // Repeated keys are accepted, and each later non-null value replaces the
                    // earlier one, so the last occurrence wins.
                    switch (name) {
                        case "hasServiceCharge":
                            defaultHasServiceCharge = this.hasServiceChargeAdapter.read(jsonReader);
                            break;
                        case "serviceChargeMessage":
                            defaultServiceChargeMessage = this.serviceChargeMessageAdapter.read(jsonReader);
                            break;
                        case "serviceChargePercent":
                            defaultServiceChargePercent = this.serviceChargePercentAdapter.read(jsonReader);
                            break;
                        case "allowExtraTip":
                            defaultAllowExtraTip = this.allowExtraTipAdapter.read(jsonReader);
                            break;
                        // The value of an unknown key is skipped so the reader stays positioned at
                        // the next name.
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }
            jsonReader.endObject();
            // Any required value that is still null here makes the constructor throw a
            // NullPointerException rather than an IOException.
            return new AutoValue_ServiceChargeOptions(defaultHasServiceCharge, defaultServiceChargePercent, defaultServiceChargeMessage, defaultAllowExtraTip);
        }
    }

    public $AutoValue_ServiceChargeOptions(Boolean hasServiceCharge, Double serviceChargePercent, String serviceChargeMessage, Boolean allowExtraTip) {
        super(hasServiceCharge, serviceChargePercent, serviceChargeMessage, allowExtraTip);
    }
}
