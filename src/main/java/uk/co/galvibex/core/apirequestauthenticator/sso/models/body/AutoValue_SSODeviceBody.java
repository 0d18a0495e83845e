/*
 * Provides the concrete device-body class and a Gson TypeAdapter that turns it into a flat JSON
 * object and back. Writing emits the six fields under their own names. Reading starts from
 * per-field defaults and overlays whatever matching non-null values the JSON holds. It then hands
 * the result to the constructor, whose null checks decide whether the read succeeds. Defaults are
 * set on the adapter through chained setters before it is used.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class AutoValue_SSODeviceBody extends $AutoValue_SSODeviceBody {

    public AutoValue_SSODeviceBody(
            String platform,
            String deviceIdentifier,
            String platformVersion,
            String model,
            String frameworkVersion,
            String appVersion) {

        // Only forwards to the parent constructor, which performs the null checks.
        super(platform, deviceIdentifier, platformVersion, model, frameworkVersion, appVersion);
    }

    /**
     * Each field has its own String adapter taken from the same Gson, so string handling follows
     * that Gson's configuration.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<SSODeviceBody> {
        private final TypeAdapter<String> platformAdapter;
        private final TypeAdapter<String> deviceIdentifierAdapter;
        private final TypeAdapter<String> platformVersionAdapter;
        private final TypeAdapter<String> modelAdapter;
        private final TypeAdapter<String> frameworkVersionAdapter;
        private final TypeAdapter<String> appVersionAdapter;
        /**
         * Defaults start as null and stay on this adapter instance, so a setter changes every
         * later read made with it.
         */
        private String defaultPlatform = null;
        private String defaultDeviceIdentifier = null;
        private String defaultPlatformVersion = null;
        private String defaultModel = null;
        private String defaultFrameworkVersion = null;
        private String defaultAppVersion = null;

        public GsonTypeAdapter(Gson gson) {
            this.platformAdapter = gson.getAdapter(String.class);
            this.deviceIdentifierAdapter = gson.getAdapter(String.class);
            this.platformVersionAdapter = gson.getAdapter(String.class);
            this.modelAdapter = gson.getAdapter(String.class);
            this.frameworkVersionAdapter = gson.getAdapter(String.class);
            this.appVersionAdapter = gson.getAdapter(String.class);
        }

        /**
         * Each setter returns this so defaults can be chained, for example
         * adapter.setDefaultPlatform(p).setDefaultModel(m).
         */
        public GsonTypeAdapter setDefaultPlatform(String defaultPlatform) {
            this.defaultPlatform = defaultPlatform;
            return this;
        }

        public GsonTypeAdapter setDefaultDeviceIdentifier(String defaultDeviceIdentifier) {
            this.defaultDeviceIdentifier = defaultDeviceIdentifier;
            return this;
        }

        public GsonTypeAdapter setDefaultPlatformVersion(String defaultPlatformVersion) {
            this.defaultPlatformVersion = defaultPlatformVersion;
            return this;
        }

        public GsonTypeAdapter setDefaultModel(String defaultModel) {
            this.defaultModel = defaultModel;
            return this;
        }

        public GsonTypeAdapter setDefaultFrameworkVersion(String defaultFrameworkVersion) {
            this.defaultFrameworkVersion = defaultFrameworkVersion;
            return this;
        }

        public GsonTypeAdapter setDefaultAppVersion(String defaultAppVersion) {
            this.defaultAppVersion = defaultAppVersion;
            return this;
        }

        @Override
        public void write(JsonWriter jsonWriter, SSODeviceBody object) throws IOException {
            // A null body becomes a JSON null rather than an empty object, mirroring read, which
            // returns null for a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in fixed order: platform, deviceIdentifier, platformVersion, model,
            // frameworkVersion, appVersion.
            jsonWriter.beginObject();
            jsonWriter.name("platform");
            platformAdapter.write(jsonWriter, object.platform());
            jsonWriter.name("deviceIdentifier");
            deviceIdentifierAdapter.write(jsonWriter, object.deviceIdentifier());
            jsonWriter.name("platformVersion");
            platformVersionAdapter.write(jsonWriter, object.platformVersion());
            jsonWriter.name("model");
            modelAdapter.write(jsonWriter, object.model());
            jsonWriter.name("frameworkVersion");
            frameworkVersionAdapter.write(jsonWriter, object.frameworkVersion());
            jsonWriter.name("appVersion");
            appVersionAdapter.write(jsonWriter, object.appVersion());
            jsonWriter.endObject();
        }

        @Override
        public SSODeviceBody read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each local starts from its default, so a field absent from the JSON keeps the
            // default value.
            String platform = this.defaultPlatform;
            String deviceIdentifier = this.defaultDeviceIdentifier;
            String platformVersion = this.defaultPlatformVersion;
            String model = this.defaultModel;
            String frameworkVersion = this.defaultFrameworkVersion;
            String appVersion = this.defaultAppVersion;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // An explicit JSON null is consumed and ignored, leaving the default in place.
                // With {"model": null} and no default model set, model stays null.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    continue;
                }
                // If a name appears twice, the later value overwrites the earlier one.
                switch (_name) {
                    case "platform":
                        platform = platformAdapter.read(jsonReader);
                        break;
                    case "deviceIdentifier":
                        deviceIdentifier = deviceIdentifierAdapter.read(jsonReader);
                        break;
                    case "platformVersion":
                        platformVersion = platformVersionAdapter.read(jsonReader);
                        break;
                    case "model":
                        model = modelAdapter.read(jsonReader);
                        break;
                    case "frameworkVersion":
                        frameworkVersion = frameworkVersionAdapter.read(jsonReader);
                        break;
                    case "appVersion":
                        appVersion = appVersionAdapter.read(jsonReader);
                        break;
                    // Unknown names are skipped whole, including nested objects or arrays, so
                    // extra fields in the JSON do not break parsing.
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // A field that is still null here, because it was missing or null and had no default,
            // makes the constructor throw NullPointerException. In the case above the message is
            // "Null model".
            return new AutoValue_SSODeviceBody(platform, deviceIdentifier, platformVersion, model, frameworkVersion, appVersion);
        }
    }
}
