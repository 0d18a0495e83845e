/*
 * Wraps a single optional hash string in an immutable value object with null-safe equality and
 * hashing.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

public final class AutoValue_BarclaysProvisionResponseLocal extends BarclaysProvisionResponseLocal {
  private final String hash;

  public AutoValue_BarclaysProvisionResponseLocal(
      @Nullable String hash) {
    this.hash = hash;
  }

  @Nullable
  @Override
  public String hash() {
    return hash;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BarclaysProvisionResponseLocal) {
      BarclaysProvisionResponseLocal that = (BarclaysProvisionResponseLocal) o;
      // Equal when both hashes are null or both strings are equal. Any
      // BarclaysProvisionResponseLocal can match, not only this class.
      return ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // With one field the result is 1000003 XOR the string's hash. A null hash therefore yields
    // exactly 1000003.
    h *= 1000003;
    h ^= (hash == null) ? 0 : this.hash.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "BarclaysProvisionResponseLocal{"
        + "hash=" + hash
        + "}";
  }

}
