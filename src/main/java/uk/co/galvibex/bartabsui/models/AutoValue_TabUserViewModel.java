/*
 * Immutable holder for one tab user's display values: name, current-user flag, optional picture,
 * user id, bill-tab user id and colour. The constructor rejects null for every value except the
 * picture with a NullPointerException naming the field, and equals, hashCode and toString all read
 * the same six fields, so equal values hash alike.
 */
package uk.co.galvibex.bartabsui.models;

import android.net.Uri;

import androidx.annotation.Nullable;

public final class AutoValue_TabUserViewModel extends TabUserViewModel {

  private final String name;

  private final Boolean isCurrentUser;

  /**
   * The only value allowed to be null; equals treats a null picture as matching only another null
   * one, and hashCode adds 0 for it.
   */
  private final Uri pictureUri;

  private final Integer userId;

  private final Integer billTabUserId;

  private final String color;

  public AutoValue_TabUserViewModel(
      String name,
      Boolean isCurrentUser,
      @Nullable Uri pictureUri,
      Integer userId,
      Integer billTabUserId,
      String color) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (isCurrentUser == null) {
      throw new NullPointerException("Null isCurrentUser");
    }
    this.isCurrentUser = isCurrentUser;
    this.pictureUri = pictureUri;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (billTabUserId == null) {
      throw new NullPointerException("Null billTabUserId");
    }
    this.billTabUserId = billTabUserId;
    if (color == null) {
      throw new NullPointerException("Null color");
    }
    this.color = color;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Boolean isCurrentUser() {
    return isCurrentUser;
  }

  @Nullable
  @Override
  public Uri pictureUri() {
    return pictureUri;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Override
  public Integer billTabUserId() {
    return billTabUserId;
  }

  @Override
  public String color() {
    return color;
  }

  @Override
  public String toString() {
    return "TabUserViewModel{"
        + "name=" + name + ", "
        + "isCurrentUser=" + isCurrentUser + ", "
        + "pictureUri=" + pictureUri + ", "
        + "userId=" + userId + ", "
        + "billTabUserId=" + billTabUserId + ", "
        + "color=" + color
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any TabUserViewModel, not just this class, and compares through its accessors, so
    // another implementation holding the same six values counts as equal.
    if (o instanceof TabUserViewModel) {
      TabUserViewModel that = (TabUserViewModel) o;
      return (this.name.equals(that.name()))
           && (this.isCurrentUser.equals(that.isCurrentUser()))
           && ((this.pictureUri == null) ? (that.pictureUri() == null) : this.pictureUri.equals(that.pictureUri()))
           && (this.userId.equals(that.userId()))
           && (this.billTabUserId.equals(that.billTabUserId()))
           && (this.color.equals(that.color()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 then XORs in
    // that field's hash; with a single field the result would be 1000003 ^ fieldHash, and
    // reordering the steps would change the hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.name.hashCode();
    h$ *= 1000003;
    h$ ^= this.isCurrentUser.hashCode();
    h$ *= 1000003;
    h$ ^= (pictureUri == null) ? 0 : this.pictureUri.hashCode();
    h$ *= 1000003;
    h$ ^= this.userId.hashCode();
    h$ *= 1000003;
    h$ ^= this.billTabUserId.hashCode();
    h$ *= 1000003;
    h$ ^= this.color.hashCode();
    return h$;
  }

}
