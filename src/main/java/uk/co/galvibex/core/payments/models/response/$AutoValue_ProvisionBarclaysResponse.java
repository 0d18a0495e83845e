/*
 * Holds two optional strings, hash and gateway, as an immutable value. Both fields feed equals,
 * hashCode and toString, always in the order hash first and gateway second.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public abstract class $AutoValue_ProvisionBarclaysResponse extends ProvisionBarclaysResponse {

  private final @Nullable String hash;

  private final @Nullable String gateway;

  public $AutoValue_ProvisionBarclaysResponse(
      @Nullable String hash,
      @Nullable String gateway) {
    this.hash = hash;
    this.gateway = gateway;
  }

  @Override
  public @Nullable String hash() {
    return hash;
  }

  /**
   * The JSON name given here matches the accessor name, so it adds no renaming.
   */
  @SerializedName("gateway")
  @Override
  public @Nullable String gateway() {
    return gateway;
  }

  @Override
  public String toString() {
    return "ProvisionBarclaysResponse{"
        + "hash=" + hash + ", "
        + "gateway=" + gateway
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProvisionBarclaysResponse) {
      ProvisionBarclaysResponse that = (ProvisionBarclaysResponse) o;
      // Each field is compared null-aware and read from the other object's accessors. Both fields
      // must match for the objects to be equal.
      return ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()))
           && ((this.gateway == null) ? (that.gateway() == null) : this.gateway.equals(that.gateway()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Field order matters to the result: hash is mixed in first, then multiplied again before
    // gateway. Swapping the two fields' values gives a different hash code.
    h$ ^= (hash == null) ? 0 : hash.hashCode();
    h$ *= 1000003;
    h$ ^= (gateway == null) ? 0 : gateway.hashCode();
    return h$;
  }

}
