/*
 * Holds an Item's six nullable values and provides its accessors, toString, equals and hashCode.
 * Concrete subclasses supply instances through the public constructor. equals and hashCode cover
 * the same fields, so equal items always hash alike. The other object is read through its
 * accessors, so any Item can be compared.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

/**
 * Value core of Item: fields, accessors, equals, hashCode and toString, in the shape of its
 * generated siblings.
 */
public abstract class $$AutoValue_Item extends Item {

  private final Integer itemId;

  private final Double price;

  private final Double priceSold;

  private final Double priceSoldIncludingModifiers;

  /**
   * The menu item is compared and hashed through BillMenuItem's own equals and hashCode.
   */
  private final BillMenuItem menuItem;

  private final SplitValue splitValue;

  public $$AutoValue_Item(
      @Nullable Integer itemId,
      @Nullable Double price,
      @Nullable Double priceSold,
      @Nullable Double priceSoldIncludingModifiers,
      @Nullable BillMenuItem menuItem,
      @Nullable SplitValue splitValue) {
    this.itemId = itemId;
    this.price = price;
    this.priceSold = priceSold;
    this.priceSoldIncludingModifiers = priceSoldIncludingModifiers;
    this.menuItem = menuItem;
    this.splitValue = splitValue;
  }

  @Nullable
  @Override
  public Integer itemId() {
    return itemId;
  }

  @Nullable
  @Override
  public Double price() {
    return price;
  }

  @Nullable
  @Override
  public Double priceSold() {
    return priceSold;
  }

  @Nullable
  @Override
  public Double priceSoldIncludingModifiers() {
    return priceSoldIncludingModifiers;
  }

  @Nullable
  @Override
  public BillMenuItem menuItem() {
    return menuItem;
  }

  @Nullable
  @Override
  public SplitValue splitValue() {
    return splitValue;
  }

  @Override
  public String toString() {
    // Every field is printed, and nested values use their own toString.
    return "Item{"
        + "itemId=" + itemId + ", "
        + "price=" + price + ", "
        + "priceSold=" + priceSold + ", "
        + "priceSoldIncludingModifiers=" + priceSoldIncludingModifiers + ", "
        + "menuItem=" + menuItem + ", "
        + "splitValue=" + splitValue
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Tests against Item, not this class, so any Item with the same values compares equal.
    if (o instanceof Item) {
      Item that = (Item) o;
      // Prices use Double.equals, which compares bit patterns: 0.0 and -0.0 differ, while NaN
      // equals NaN, unlike ==.
      return ((this.itemId == null) ? (that.itemId() == null) : this.itemId.equals(that.itemId()))
           && ((this.price == null) ? (that.price() == null) : this.price.equals(that.price()))
           && ((this.priceSold == null) ? (that.priceSold() == null) : this.priceSold.equals(that.priceSold()))
           && ((this.priceSoldIncludingModifiers == null) ? (that.priceSoldIncludingModifiers() == null) : this.priceSoldIncludingModifiers.equals(that.priceSoldIncludingModifiers()))
           && ((this.menuItem == null) ? (that.menuItem() == null) : this.menuItem.equals(that.menuItem()))
           && ((this.splitValue == null) ? (that.splitValue() == null) : this.splitValue.equals(that.splitValue()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field's hash, or 0 for null, is XORed in after multiplying by 1000003; Double.hashCode
    // matches Double.equals, so hashes agree with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (itemId == null) ? 0 : itemId.hashCode();
    h$ *= 1000003;
    h$ ^= (price == null) ? 0 : price.hashCode();
    h$ *= 1000003;
    h$ ^= (priceSold == null) ? 0 : priceSold.hashCode();
    h$ *= 1000003;
    h$ ^= (priceSoldIncludingModifiers == null) ? 0 : priceSoldIncludingModifiers.hashCode();
    h$ *= 1000003;
    h$ ^= (menuItem == null) ? 0 : menuItem.hashCode();
    h$ *= 1000003;
    h$ ^= (splitValue == null) ? 0 : splitValue.hashCode();
    return h$;
  }
}

