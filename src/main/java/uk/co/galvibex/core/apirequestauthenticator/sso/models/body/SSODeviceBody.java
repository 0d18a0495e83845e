/*
 * Describes the device and app as sent to SSO device registration, as an AutoValue type with Gson
 * support.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.models.body;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class SSODeviceBody {

    public abstract String platform();

    public abstract String deviceIdentifier();

    public abstract String platformVersion();

    public abstract String model();

    public abstract String frameworkVersion();

    public abstract String appVersion();

    /**
     * Returns the Gson adapter of the AutoValue_SSODeviceBody class, which lets Gson build and
     * write instances.
     */
    public static TypeAdapter<SSODeviceBody> typeAdapter(Gson gson) {
        return new AutoValue_SSODeviceBody.GsonTypeAdapter(gson);
    }
}
