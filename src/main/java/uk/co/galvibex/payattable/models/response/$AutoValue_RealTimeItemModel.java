/*
 * Immutable value holding one item's live split state: an item id, how many people share it, a
 * locked flag and the per-user entries. The constructor rejects every null field, so the
 * accessors, equals and hashCode can use the fields without checks. Equality and the hash cover
 * the same four fields in the same order.
 */
package uk.co.galvibex.payattable.models.response;

import java.util.List;

public abstract class $AutoValue_RealTimeItemModel extends RealTimeItemModel {

  private final Integer itemId;

  private final Integer splitBetween;

  private final Boolean locked;

  private final List<RealTimeUserModel> users;

  public $AutoValue_RealTimeItemModel(
      Integer itemId,
      Integer splitBetween,
      Boolean locked,
      List<RealTimeUserModel> users) {
    // The checks run in field order, so when several arguments are null the exception message
    // names the first one, for example itemId before users.
    if (itemId == null) {
      throw new NullPointerException("Null itemId");
    }
    this.itemId = itemId;
    if (splitBetween == null) {
      throw new NullPointerException("Null splitBetween");
    }
    this.splitBetween = splitBetween;
    if (locked == null) {
      throw new NullPointerException("Null locked");
    }
    this.locked = locked;
    if (users == null) {
      throw new NullPointerException("Null users");
    }
    this.users = users;
  }

  @Override
  public Integer itemId() {
    return itemId;
  }

  @Override
  public Integer splitBetween() {
    return splitBetween;
  }

  @Override
  public Boolean locked() {
    return locked;
  }

  @Override
  public List<RealTimeUserModel> users() {
    return users;
  }

  @Override
  public String toString() {
    return "RealTimeItemModel{"
        + "itemId=" + itemId + ", "
        + "splitBetween=" + splitBetween + ", "
        + "locked=" + locked + ", "
        + "users=" + users
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // This matches any RealTimeItemModel through its accessors, not only this exact class. The
    // users lists are compared with List.equals, so element order matters.
    if (o instanceof RealTimeItemModel) {
      RealTimeItemModel that = (RealTimeItemModel) o;
      return (this.itemId.equals(that.itemId()))
           && (this.splitBetween.equals(that.splitBetween()))
           && (this.locked.equals(that.locked()))
           && (this.users.equals(that.users()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each step multiplies the running value by 1000003 and then XORs in one field's hash.
    // Starting from 1, the first step gives 1000003, and int overflow in later steps simply wraps.
    h$ *= 1000003;
    h$ ^= itemId.hashCode();
    h$ *= 1000003;
    h$ ^= splitBetween.hashCode();
    h$ *= 1000003;
    h$ ^= locked.hashCode();
    h$ *= 1000003;
    h$ ^= users.hashCode();
    return h$;
  }

}
