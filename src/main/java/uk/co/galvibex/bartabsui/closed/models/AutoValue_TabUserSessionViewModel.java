/*
 * Immutable implementation of TabUserSessionViewModel that holds the picture, name, spend, paid
 * flag and colour for one user session. Only pictureUri may be null; every other argument is
 * checked and rejected with a NullPointerException that names it. equals and hashCode treat a null
 * picture as a value of its own, so two sessions without pictures can still be equal.
 */
package uk.co.galvibex.bartabsui.closed.models;

import android.net.Uri;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.classes.ClassMoney;

public final class AutoValue_TabUserSessionViewModel extends TabUserSessionViewModel {

  private final Uri pictureUri;
  private final String name;
  private final ClassMoney getSpendWithTip;
  private final Boolean hasPaid;
  private final String color;

  public AutoValue_TabUserSessionViewModel(
      @Nullable Uri pictureUri,
      String name,
      ClassMoney getSpendWithTip,
      Boolean hasPaid,
      String color) {
    // pictureUri is stored without a check because it is the one nullable field, matching its
    // @Nullable parameter and accessor.
    this.pictureUri = pictureUri;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (getSpendWithTip == null) {
      throw new NullPointerException("Null getSpendWithTip");
    }
    this.getSpendWithTip = getSpendWithTip;
    if (hasPaid == null) {
      throw new NullPointerException("Null hasPaid");
    }
    this.hasPaid = hasPaid;
    if (color == null) {
      throw new NullPointerException("Null color");
    }
    this.color = color;
  }

  @Nullable
  @Override
  public Uri pictureUri() {
    return pictureUri;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public ClassMoney getSpendWithTip() {
    return getSpendWithTip;
  }

  @Override
  public Boolean hasPaid() {
    return hasPaid;
  }

  @Override
  public String color() {
    return color;
  }

  @Override
  public String toString() {
    return "TabUserSessionViewModel{"
        + "pictureUri=" + pictureUri + ", "
        + "name=" + name + ", "
        + "getSpendWithTip=" + getSpendWithTip + ", "
        + "hasPaid=" + hasPaid + ", "
        + "color=" + color
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TabUserSessionViewModel) {
      TabUserSessionViewModel that = (TabUserSessionViewModel) o;
      // Null-safe picture comparison: two null pictures are equal, and a null picture never equals
      // a non-null one. The remaining fields are non-null and use equals directly.
      return ((this.pictureUri == null) ? (that.pictureUri() == null) : this.pictureUri.equals(that.pictureUri()))
           && (this.name.equals(that.name()))
           && (this.getSpendWithTip.equals(that.getSpendWithTip()))
           && (this.hasPaid.equals(that.hasPaid()))
           && (this.color.equals(that.color()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null picture contributes 0 before the next multiply, so sessions that differ only by a
    // missing picture hash the same.
    h ^= (pictureUri == null) ? 0 : this.pictureUri.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.getSpendWithTip.hashCode();
    h *= 1000003;
    h ^= this.hasPaid.hashCode();
    h *= 1000003;
    h ^= this.color.hashCode();
    return h;
  }

}
