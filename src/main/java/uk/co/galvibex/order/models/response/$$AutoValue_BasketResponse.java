/*
 * Holds a basket's total, discount, maximum order size, discount entries and extras as an
 * immutable value behind BasketResponse's accessors. Construction rejects nulls, and equality,
 * hashing and the string form all use the five values in the constructor's order.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_BasketResponse extends BasketResponse {

  private final Double total;
  private final Double discount;
  private final Integer maxOrderSize;
  private final List<DiscountResponse> discounts;
  private final List<ExtrasResponse> extras;

  public $$AutoValue_BasketResponse(
      Double total,
      Double discount,
      Integer maxOrderSize,
      List<DiscountResponse> discounts,
      List<ExtrasResponse> extras) {
    // The null checks run in parameter order, so the exception names the first null argument. No
    // field can be null after construction, and an empty list is accepted.
    if (total == null) {
      throw new NullPointerException("Null total");
    }
    this.total = total;
    if (discount == null) {
      throw new NullPointerException("Null discount");
    }
    this.discount = discount;
    if (maxOrderSize == null) {
      throw new NullPointerException("Null maxOrderSize");
    }
    this.maxOrderSize = maxOrderSize;
    if (discounts == null) {
      throw new NullPointerException("Null discounts");
    }
    this.discounts = discounts;
    if (extras == null) {
      throw new NullPointerException("Null extras");
    }
    this.extras = extras;
  }

  @Override
  public Double discount() {
    return discount;
  }

  @Override
  public List<DiscountResponse> discounts() {
    return discounts;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketResponse) {
      BasketResponse that = (BasketResponse) o;
      // The Doubles are compared with Double.equals, which matches exact bit patterns: a total of
      // 0.0 and one of -0.0 are unequal, while two NaN totals are equal. Any BasketResponse with
      // matching values can be equal, not only this class.
      return (this.total.equals(that.total()))
           && (this.discount.equals(that.discount()))
           && (this.maxOrderSize.equals(that.maxOrderSize()))
           && (this.discounts.equals(that.discounts()))
           && (this.extras.equals(that.extras()));
    }
    return false;
  }

  @Override
  public List<ExtrasResponse> extras() {
    return extras;
  }

  @Override
  public int hashCode() {
    // This uses the same multiply-by-1000003-then-XOR fold over the five fields. An empty
    // discounts or extras list contributes 1, the List hash for no elements.
    int h = 1;
    h *= 1000003;
    h ^= this.total.hashCode();
    h *= 1000003;
    h ^= this.discount.hashCode();
    h *= 1000003;
    h ^= this.maxOrderSize.hashCode();
    h *= 1000003;
    h ^= this.discounts.hashCode();
    h *= 1000003;
    h ^= this.extras.hashCode();
    return h;
  }

  @Override
  public Integer maxOrderSize() {
    return maxOrderSize;
  }

  @Override
  public String toString() {
    return "BasketResponse{"
         + "total=" + total + ", "
         + "discount=" + discount + ", "
         + "maxOrderSize=" + maxOrderSize + ", "
         + "discounts=" + discounts + ", "
         + "extras=" + extras
         + "}";
  }

  @Override
  public Double total() {
    return total;
  }

}
