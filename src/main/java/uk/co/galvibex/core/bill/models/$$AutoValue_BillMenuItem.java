/*
 * Holds a BillMenuItem's values in final fields and provides its accessors, toString, equals and
 * hashCode. Concrete subclasses call the public constructor, since this class is abstract. equals
 * and hashCode both cover all twelve fields, so equal items always share a hash, and both treat
 * two nulls as equal. equals reads the other object through its accessors, so any BillMenuItem can
 * be compared.
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Value core of BillMenuItem: fields, accessors, equals, hashCode and toString, in the shape of its
 * generated siblings.
 */
public abstract class $$AutoValue_BillMenuItem extends BillMenuItem {

  private final Integer itemId;

  private final String name;

  private final String description;

  /**
   * isHeader and featured are primitive, so they cannot be null and are false when unset; the
   * other fields may be null.
   */
  private final boolean isHeader;

  private final Integer created;

  private final String posMenuId;

  private final Boolean active;

  private final Integer modifier;

  private final Category category;

  /**
   * The list is stored as given, not copied, so later changes made through the caller's reference
   * show up here.
   */
  private final List<Price> prices;

  private final boolean featured;

  private final Integer stockLevel;

  public $$AutoValue_BillMenuItem(
      @Nullable Integer itemId,
      @Nullable String name,
      @Nullable String description,
      boolean isHeader,
      @Nullable Integer created,
      @Nullable String posMenuId,
      @Nullable Boolean active,
      @Nullable Integer modifier,
      @Nullable Category category,
      @Nullable List<Price> prices,
      boolean featured,
      @Nullable Integer stockLevel) {
    this.itemId = itemId;
    this.name = name;
    this.description = description;
    this.isHeader = isHeader;
    this.created = created;
    this.posMenuId = posMenuId;
    this.active = active;
    this.modifier = modifier;
    this.category = category;
    this.prices = prices;
    this.featured = featured;
    this.stockLevel = stockLevel;
  }

  @Nullable
  @Override
  public Integer itemId() {
    return itemId;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public String description() {
    return description;
  }

  @Override
  public boolean isHeader() {
    return isHeader;
  }

  @Nullable
  @Override
  public Integer created() {
    return created;
  }

  @Nullable
  @Override
  public String posMenuId() {
    return posMenuId;
  }

  @Nullable
  @Override
  public Boolean active() {
    return active;
  }

  @Nullable
  @Override
  public Integer modifier() {
    return modifier;
  }

  @Nullable
  @Override
  public Category category() {
    return category;
  }

  @Nullable
  @Override
  public List<Price> prices() {
    return prices;
  }

  @Override
  public boolean featured() {
    return featured;
  }

  @Nullable
  @Override
  public Integer stockLevel() {
    return stockLevel;
  }

  @Override
  public String toString() {
    // Every field is included, even nulls, which print as the text "null".
    return "BillMenuItem{"
        + "itemId=" + itemId + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "isHeader=" + isHeader + ", "
        + "created=" + created + ", "
        + "posMenuId=" + posMenuId + ", "
        + "active=" + active + ", "
        + "modifier=" + modifier + ", "
        + "category=" + category + ", "
        + "prices=" + prices + ", "
        + "featured=" + featured + ", "
        + "stockLevel=" + stockLevel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Tests against BillMenuItem, not this class, so a BillMenuItem subclass with the same values
    // compares equal.
    if (o instanceof BillMenuItem) {
      BillMenuItem that = (BillMenuItem) o;
      // Each nullable field matches when both sides are null or when equals holds; prices use
      // List.equals, which needs the same elements in the same order.
      return ((this.itemId == null) ? (that.itemId() == null) : this.itemId.equals(that.itemId()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
           && (this.isHeader == that.isHeader())
           && ((this.created == null) ? (that.created() == null) : this.created.equals(that.created()))
           && ((this.posMenuId == null) ? (that.posMenuId() == null) : this.posMenuId.equals(that.posMenuId()))
           && ((this.active == null) ? (that.active() == null) : this.active.equals(that.active()))
           && ((this.modifier == null) ? (that.modifier() == null) : this.modifier.equals(that.modifier()))
           && ((this.category == null) ? (that.category() == null) : this.category.equals(that.category()))
           && ((this.prices == null) ? (that.prices() == null) : this.prices.equals(that.prices()))
           && (this.featured == that.featured())
           && ((this.stockLevel == null) ? (that.stockLevel() == null) : this.stockLevel.equals(that.stockLevel()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field the hash is multiplied by 1000003 and then XORed with that field's hash, with
    // 0 for null; int multiplication wraps on overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (itemId == null) ? 0 : itemId.hashCode();
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : description.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so a primitive flag
    // hashes like its boxed form.
    h$ ^= isHeader ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (created == null) ? 0 : created.hashCode();
    h$ *= 1000003;
    h$ ^= (posMenuId == null) ? 0 : posMenuId.hashCode();
    h$ *= 1000003;
    h$ ^= (active == null) ? 0 : active.hashCode();
    h$ *= 1000003;
    h$ ^= (modifier == null) ? 0 : modifier.hashCode();
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : category.hashCode();
    h$ *= 1000003;
    h$ ^= (prices == null) ? 0 : prices.hashCode();
    h$ *= 1000003;
    h$ ^= featured ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (stockLevel == null) ? 0 : stockLevel.hashCode();
    return h$;
  }
}

