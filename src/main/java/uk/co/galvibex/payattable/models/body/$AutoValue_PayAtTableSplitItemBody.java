/*
 * Holds one immutable split entry for a bill item: the item id and two counts, splitBetween and
 * payFor. All three values are required. The class gives them value-based equality, hashing and
 * toString and extends PayAtTableSplitItemBody, so a concrete subclass creates the instances.
 */
package uk.co.galvibex.payattable.models.body;

public abstract class $AutoValue_PayAtTableSplitItemBody extends PayAtTableSplitItemBody {

  private final Integer billItemId;
  private final Integer splitBetween;
  private final Integer payFor;

  public $AutoValue_PayAtTableSplitItemBody(
      Integer billItemId,
      Integer splitBetween,
      Integer payFor) {
    // All three arguments are mandatory. A null one throws a NullPointerException naming it before
    // any later field is checked.
    if (billItemId == null) {
      throw new NullPointerException("Null billItemId");
    }
    this.billItemId = billItemId;
    if (splitBetween == null) {
      throw new NullPointerException("Null splitBetween");
    }
    this.splitBetween = splitBetween;
    if (payFor == null) {
      throw new NullPointerException("Null payFor");
    }
    this.payFor = payFor;
  }

  @Override
  public Integer billItemId() {
    return billItemId;
  }

  @Override
  public Integer splitBetween() {
    return splitBetween;
  }

  @Override
  public Integer payFor() {
    return payFor;
  }

  @Override
  public String toString() {
    return "PayAtTableSplitItemBody{"
        + "billItemId=" + billItemId + ", "
        + "splitBetween=" + splitBetween + ", "
        + "payFor=" + payFor
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PayAtTableSplitItemBody) {
      PayAtTableSplitItemBody that = (PayAtTableSplitItemBody) o;
      // Every field is non-null after construction, so plain equals calls are used with no null
      // guards.
      return (this.billItemId.equals(that.billItemId()))
           && (this.splitBetween.equals(that.splitBetween()))
           && (this.payFor.equals(that.payFor()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With no nullable fields, each step is simply multiply by 1000003 and XOR in the field's
    // hash, in declaration order.
    int h = 1;
    h *= 1000003;
    h ^= this.billItemId.hashCode();
    h *= 1000003;
    h ^= this.splitBetween.hashCode();
    h *= 1000003;
    h ^= this.payFor.hashCode();
    return h;
  }

}
