/*
 * Holds two Boolean flags, permissionGranted and needToIncrease, which the constructor requires to
 * be non-null, plus an optional secretUserId. toString, equals and hashCode are based on these
 * values. Equality accepts any RequestPermissionModel through its accessors, and a null
 * secretUserId matches only another null.
 */
package uk.co.galvibex.bartabs.models.response;

import androidx.annotation.Nullable;

public final class AutoValue_RequestPermissionModel extends RequestPermissionModel {

  private final Boolean permissionGranted;

  private final Boolean needToIncrease;

  private final Integer secretUserId;

  public AutoValue_RequestPermissionModel(
      Boolean permissionGranted,
      Boolean needToIncrease,
      @Nullable Integer secretUserId) {
    // permissionGranted is checked first, so when both flags are null the message names
    // permissionGranted.
    if (permissionGranted == null) {
      throw new NullPointerException("Null permissionGranted");
    }
    this.permissionGranted = permissionGranted;
    if (needToIncrease == null) {
      throw new NullPointerException("Null needToIncrease");
    }
    this.needToIncrease = needToIncrease;
    this.secretUserId = secretUserId;
  }

  @Override
  public Boolean permissionGranted() {
    return permissionGranted;
  }

  @Override
  public Boolean needToIncrease() {
    return needToIncrease;
  }

  @Override
  @Nullable
  public Integer secretUserId() {
    return secretUserId;
  }

  @Override
  public String toString() {
    return "RequestPermissionModel{"
         + "permissionGranted=" + permissionGranted + ", "
         + "needToIncrease=" + needToIncrease + ", "
         + "secretUserId=" + secretUserId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RequestPermissionModel) {
      RequestPermissionModel that = (RequestPermissionModel) o;
      return this.permissionGranted.equals(that.permissionGranted())
           && this.needToIncrease.equals(that.needToIncrease())
           && ((this.secretUserId == null) ? (that.secretUserId() == null) : this.secretUserId.equals(that.secretUserId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1 with permissionGranted true, the first step gives 1 * 1000003 ^ 1231 =
    // 1001100, since Boolean.TRUE hashes to 1231. A null secretUserId finally XORs in 0, which
    // leaves the last product unchanged.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= permissionGranted.hashCode();
    h$ *= 1000003;
    h$ ^= needToIncrease.hashCode();
    h$ *= 1000003;
    h$ ^= (secretUserId == null) ? 0 : secretUserId.hashCode();
    return h$;
  }

}
