/*
 * Holds immutable split options: a required type string plus an optional splitBetween, payFor and
 * list of per-item splits. The class gives them value-based equality, hashing and toString and
 * extends PayAtTableSplitOptionsBody. The payment provision bodies in this package require an
 * instance of it.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class $AutoValue_PayAtTableSplitOptionsBody extends PayAtTableSplitOptionsBody {

  private final String type;
  @Nullable
  private final Integer splitBetween;
  @Nullable
  private final Integer payFor;
  @Nullable
  private final List<PayAtTableSplitItemBody> items;

  public $AutoValue_PayAtTableSplitOptionsBody(
      String type,
      @Nullable Integer splitBetween,
      @Nullable Integer payFor,
      @Nullable List<PayAtTableSplitItemBody> items) {
    // type is the only required value. The two counts and the item list may each be null, and no
    // check ties their presence to the type.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.splitBetween = splitBetween;
    this.payFor = payFor;
    // The list reference is stored as given, so later changes made through the caller's reference
    // show up in items(), equals and hashCode.
    this.items = items;
  }

  @Override
  public String type() {
    return type;
  }

  @Nullable
  @Override
  public Integer splitBetween() {
    return splitBetween;
  }

  @Nullable
  @Override
  public Integer payFor() {
    return payFor;
  }

  @Nullable
  @Override
  public List<PayAtTableSplitItemBody> items() {
    return items;
  }

  @Override
  public String toString() {
    return "PayAtTableSplitOptionsBody{"
        + "type=" + type + ", "
        + "splitBetween=" + splitBetween + ", "
        + "payFor=" + payFor + ", "
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PayAtTableSplitOptionsBody) {
      PayAtTableSplitOptionsBody that = (PayAtTableSplitOptionsBody) o;
      return (this.type.equals(that.type()))
           && ((this.splitBetween == null) ? (that.splitBetween() == null) : this.splitBetween.equals(that.splitBetween()))
           && ((this.payFor == null) ? (that.payFor() == null) : this.payFor.equals(that.payFor()))
           && ((this.items == null) ? (that.items() == null) : this.items.equals(that.items()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= (splitBetween == null) ? 0 : this.splitBetween.hashCode();
    h *= 1000003;
    h ^= (payFor == null) ? 0 : this.payFor.hashCode();
    h *= 1000003;
    // A null list contributes 0, while an empty list contributes List.hashCode of an empty list,
    // which is 1. The two cases therefore usually hash differently.
    h ^= (items == null) ? 0 : this.items.hashCode();
    return h;
  }

}
