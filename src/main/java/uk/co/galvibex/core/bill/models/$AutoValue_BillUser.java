/*
 * Immutable value holder for a bill user. The constructor rejects a null userId or color with
 * NullPointerException and accepts null for name, profilePicture and isMaster, and the accessors
 * return the stored fields. equals, hashCode and toString all cover the same five fields, so two
 * users count as the same key in sets and maps exactly when every field matches.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.business.models.GalleryImage;

public abstract class $AutoValue_BillUser extends BillUser {

  private final Integer userId;

  private final String name;

  private final String color;

  private final GalleryImage profilePicture;

  private final Boolean isMaster;

  public $AutoValue_BillUser(
      Integer userId,
      @Nullable String name,
      String color,
      @Nullable GalleryImage profilePicture,
      @Nullable Boolean isMaster) {
    // Checks run in parameter order, so when both userId and color are null the message names
    // userId.
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    this.name = name;
    if (color == null) {
      throw new NullPointerException("Null color");
    }
    this.color = color;
    this.profilePicture = profilePicture;
    this.isMaster = isMaster;
  }

  @Override
  public Integer userId() {
    return userId;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Override
  public String color() {
    return color;
  }

  @Nullable
  @Override
  public GalleryImage profilePicture() {
    return profilePicture;
  }

  @Nullable
  @Override
  public Boolean isMaster() {
    return isMaster;
  }

  @Override
  public String toString() {
    return "BillUser{"
        + "userId=" + userId + ", "
        + "name=" + name + ", "
        + "color=" + color + ", "
        + "profilePicture=" + profilePicture + ", "
        + "isMaster=" + isMaster
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any BillUser, not only this class, and reads the other side through its accessors. A
    // nullable field matches only when both sides are null or both are equal.
    if (o instanceof BillUser) {
      BillUser that = (BillUser) o;
      return (this.userId.equals(that.userId()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && (this.color.equals(that.color()))
           && ((this.profilePicture == null) ? (that.profilePicture() == null) : this.profilePicture.equals(that.profilePicture()))
           && ((this.isMaster == null) ? (that.isMaster() == null) : this.isMaster.equals(that.isMaster()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds in each field by multiplying by 1000003 and then XOR-ing its hash, with a null field
    // contributing 0. This matches equals, so equal users get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.userId.hashCode();
    h *= 1000003;
    h ^= (this.name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= this.color.hashCode();
    h *= 1000003;
    h ^= (this.profilePicture == null) ? 0 : this.profilePicture.hashCode();
    h *= 1000003;
    h ^= (this.isMaster == null) ? 0 : this.isMaster.hashCode();
    return h;
  }

}
