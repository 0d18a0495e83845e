/*
 * Holds the two nullable split flags and provides their accessors, toString, equals and hashCode.
 * Concrete subclasses supply instances through the public constructor. Any AllowedSplitType can be
 * compared through its accessors.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

/**
 * Value core of AllowedSplitType: fields, accessors, equals, hashCode and toString, in the shape of its
 * generated siblings.
 */
public abstract class $AutoValue_AllowedSplitType extends AllowedSplitType {

  private final Boolean items;

  private final Boolean equal;

  public $AutoValue_AllowedSplitType(
      @Nullable Boolean items,
      @Nullable Boolean equal) {
    // Null, true and false are three separate states; equals and hashCode keep null apart from
    // false.
    this.items = items;
    this.equal = equal;
  }

  @Nullable
  @Override
  public Boolean items() {
    return items;
  }

  @Nullable
  @Override
  public Boolean equal() {
    return equal;
  }

  @Override
  public String toString() {
    return "AllowedSplitType{"
        + "items=" + items + ", "
        + "equal=" + equal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Tests against AllowedSplitType, so a subclass with the same flags compares equal.
    if (o instanceof AllowedSplitType) {
      AllowedSplitType that = (AllowedSplitType) o;
      // A null flag matches only a null flag; a non-null one uses Boolean.equals.
      return ((this.items == null) ? (that.items() == null) : this.items.equals(that.items()))
           && ((this.equal == null) ? (that.equal() == null) : this.equal.equals(that.equal()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With both flags null: 1 × 1000003 = 1000003, XOR 0 leaves it; × 1000003 wraps to -721379959,
    // XOR 0 gives the result, -721379959.
    int h$ = 1;
    h$ *= 1000003;
    // A null flag contributes 0, while false contributes 1237 through Boolean.hashCode, so null
    // and false give different hashes.
    h$ ^= (items == null) ? 0 : items.hashCode();
    h$ *= 1000003;
    h$ ^= (equal == null) ? 0 : equal.hashCode();
    return h$;
  }
}

