/*
 * Holds an immutable description of the device and app, built by create from the running
 * Application. A caller can decide whether to resend it by comparing two instances with equals,
 * which checks every field. The static helpers resolve a device identifier and an app version
 * string, and each has its own fallback.
 */
package uk.co.galvibex.core.apirequestauthenticator.bootstrap.models.body;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Objects;

import uk.co.galvibex.core.core.GalvibexFramework;

/**
 * The device and app description sent to bootstrap; it is sent again whenever it differs from the
 * one sent last.
 */
public class BootstrapBody {

    /**
     * All six fields are final and set only in the constructor; any of them may be null when the
     * constructor is called directly.
     */
    private final String platform;
    private final String deviceIdentifier;
    private final String platformVersion;
    private final String model;
    private final String frameworkVersion;
    private final String appVersion;

    public BootstrapBody(String platform, String deviceIdentifier, String platformVersion, String model,
                         String frameworkVersion, String appVersion) {
        this.platform = platform;
        this.deviceIdentifier = deviceIdentifier;
        this.platformVersion = platformVersion;
        this.model = model;
        this.frameworkVersion = frameworkVersion;
        this.appVersion = appVersion;
    }

    /**
     * Platform is always "android", and the platform version is the SDK level as text, for example
     * SDK_INT 33 becomes "33".
     */
    public static BootstrapBody create(Application application) {
        return new BootstrapBody("android",
                getDeviceIdentifier(application),
                String.valueOf(Build.VERSION.SDK_INT),
                Build.MODEL,
                GalvibexFramework.getFrameworkVersionId(),
                getAppVersion(application));
    }

    /**
     * The device's ANDROID_ID, or (where it has none) an id made once and kept in the app's
     * preferences.
     */
    public static String getDeviceIdentifier(Application application) {
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID leads to the fallback id kept in preferences.
        if (androidId != null && !androidId.isEmpty()) {
            return androidId;
        }
        android.content.SharedPreferences prefs = application.getSharedPreferences("GALVIBEX_DEVICE", android.content.Context.MODE_PRIVATE);
        String id = prefs.getString("DEVICE_IDENTIFIER", null);
        // A UUID is created only when none is stored yet, so later calls return the same id until
        // the app's data is cleared.
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences are updated at
            // once, so a call right after this one reads the same id.
            prefs.edit().putString("DEVICE_IDENTIFIER", id).apply();
        }
        return id;
    }

    public static String getAppVersion(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // Falls back to versionCode as text when versionName is null, for example versionCode
            // 42 gives "42".
            return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string, not an exception.
            return "";
        }
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getModel() {
        return model;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof means a subclass instance with the same fields also compares equal.
        if (!(o instanceof BootstrapBody)) return false;
        BootstrapBody that = (BootstrapBody) o;
        // Objects.equals treats two nulls as equal, so bodies with the same missing fields still
        // match.
        return Objects.equals(platform, that.platform)
                && Objects.equals(deviceIdentifier, that.deviceIdentifier)
                && Objects.equals(platformVersion, that.platformVersion)
                && Objects.equals(model, that.model)
                && Objects.equals(frameworkVersion, that.frameworkVersion)
                && Objects.equals(appVersion, that.appVersion);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields as equals, so equal bodies always have equal hashes.
        return Objects.hash(platform, deviceIdentifier, platformVersion, model, frameworkVersion, appVersion);
    }
}
