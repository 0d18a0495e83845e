/*
 * Holds the six device fields as an immutable value whose constructor rejects nulls, so every
 * accessor returns a non-null string. equals, hashCode and toString all work from the same six
 * fields in the same order, so equal values get equal hashes.
 */
package uk.co.galvibex.core.apirequestauthenticator.sso.models.body;

public abstract class $AutoValue_SSODeviceBody extends SSODeviceBody {

  private final String platform;
  private final String deviceIdentifier;
  private final String platformVersion;
  private final String model;
  private final String frameworkVersion;
  private final String appVersion;

  public $AutoValue_SSODeviceBody(
      String platform,
      String deviceIdentifier,
      String platformVersion,
      String model,
      String frameworkVersion,
      String appVersion) {
    // Fields are checked in declaration order, so when several are null the exception names the
    // first one, platform before deviceIdentifier and so on.
    if (platform == null) {
      throw new NullPointerException("Null platform");
    }
    this.platform = platform;
    if (deviceIdentifier == null) {
      throw new NullPointerException("Null deviceIdentifier");
    }
    this.deviceIdentifier = deviceIdentifier;
    if (platformVersion == null) {
      throw new NullPointerException("Null platformVersion");
    }
    this.platformVersion = platformVersion;
    if (model == null) {
      throw new NullPointerException("Null model");
    }
    this.model = model;
    if (frameworkVersion == null) {
      throw new NullPointerException("Null frameworkVersion");
    }
    this.frameworkVersion = frameworkVersion;
    if (appVersion == null) {
      throw new NullPointerException("Null appVersion");
    }
    this.appVersion = appVersion;
  }

  @Override
  public String platform() {
    return platform;
  }

  @Override
  public String deviceIdentifier() {
    return deviceIdentifier;
  }

  @Override
  public String platformVersion() {
    return platformVersion;
  }

  @Override
  public String model() {
    return model;
  }

  @Override
  public String frameworkVersion() {
    return frameworkVersion;
  }

  @Override
  public String appVersion() {
    return appVersion;
  }

  @Override
  public String toString() {
    return "SSODeviceBody{"
        + "platform=" + platform + ", "
        + "deviceIdentifier=" + deviceIdentifier + ", "
        + "platformVersion=" + platformVersion + ", "
        + "model=" + model + ", "
        + "frameworkVersion=" + frameworkVersion + ", "
        + "appVersion=" + appVersion
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SSODeviceBody is compared through its accessors, not just this class, so another
    // subclass with the same six values counts as equal. This side's fields are non-null by
    // construction, so a null accessor value on the other side gives false instead of throwing.
    if (o instanceof SSODeviceBody) {
      SSODeviceBody that = (SSODeviceBody) o;
      return (this.platform.equals(that.platform()))
           && (this.deviceIdentifier.equals(that.deviceIdentifier()))
           && (this.platformVersion.equals(that.platformVersion()))
           && (this.model.equals(that.model()))
           && (this.frameworkVersion.equals(that.frameworkVersion()))
           && (this.appVersion.equals(that.appVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 then XORs in that field's hash,
    // letting int overflow wrap. After the first field h is 1000003 ^ platform.hashCode(), and the
    // next step multiplies that by 1000003 before XOR with deviceIdentifier's hash.
    int h = 1;
    h *= 1000003;
    h ^= this.platform.hashCode();
    h *= 1000003;
    h ^= this.deviceIdentifier.hashCode();
    h *= 1000003;
    h ^= this.platformVersion.hashCode();
    h *= 1000003;
    h ^= this.model.hashCode();
    h *= 1000003;
    h ^= this.frameworkVersion.hashCode();
    h *= 1000003;
    h ^= this.appVersion.hashCode();
    return h;
  }

}
