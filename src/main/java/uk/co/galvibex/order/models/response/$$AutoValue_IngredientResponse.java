/*
 * Holds one ingredient from an order response: id, name, description, add and remove prices, stock
 * level, slot count, tags and the modifier groups attached to it. The constructor refuses null for
 * all nine values, after which the accessors return the stored objects and equals, hashCode and
 * toString treat every field as present. Modifiers are IngredientModifierResponse values whose
 * options are again ingredients, so comparing, hashing or printing one ingredient walks all of its
 * nested modifiers.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_IngredientResponse extends IngredientResponse {

  private final Integer id;
  private final String name;
  private final String description;
  /**
   * Prices are boxed Double, and Double.equals compares bit patterns, so in equals NaN matches NaN
   * while 0.0 and -0.0 differ; hashCode follows the same rule.
   */
  private final Double addPrice;
  private final Double removePrice;
  private final Integer stockLevel;
  private final Integer slots;
  private final List<String> tags;
  /**
   * Both lists keep the caller's objects rather than copies, so a later change to one shows up
   * here.
   */
  private final List<IngredientModifierResponse> modifiers;

  public $$AutoValue_IngredientResponse(
      Integer id,
      String name,
      String description,
      Double addPrice,
      Double removePrice,
      Integer stockLevel,
      Integer slots,
      List<String> tags,
      List<IngredientModifierResponse> modifiers) {
    // Checks run in parameter order, so the message names the first null argument found.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (addPrice == null) {
      throw new NullPointerException("Null addPrice");
    }
    this.addPrice = addPrice;
    if (removePrice == null) {
      throw new NullPointerException("Null removePrice");
    }
    this.removePrice = removePrice;
    if (stockLevel == null) {
      throw new NullPointerException("Null stockLevel");
    }
    this.stockLevel = stockLevel;
    if (slots == null) {
      throw new NullPointerException("Null slots");
    }
    this.slots = slots;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
    if (modifiers == null) {
      throw new NullPointerException("Null modifiers");
    }
    this.modifiers = modifiers;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public Double addPrice() {
    return addPrice;
  }

  @Override
  public Double removePrice() {
    return removePrice;
  }

  @Override
  public Integer stockLevel() {
    return stockLevel;
  }

  @Override
  public Integer slots() {
    return slots;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public List<IngredientModifierResponse> modifiers() {
    return modifiers;
  }

  @Override
  public String toString() {
    return "IngredientResponse{"
        + "id=" + id + ", "
            + "name=" + name + ", "
            + "description=" + description + ", "
            + "addPrice=" + addPrice + ", "
            + "removePrice=" + removePrice + ", "
            + "stockLevel=" + stockLevel + ", "
            + "slots=" + slots + ", "
            + "tags=" + tags + ", "
            + "modifiers=" + modifiers
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any IngredientResponse with equal values matches, whatever its concrete class, because the
    // other side is read through its accessors.
    if (o instanceof IngredientResponse) {
      IngredientResponse that = (IngredientResponse) o;
      return (this.id.equals(that.id()))
          && (this.name.equals(that.name()))
          && (this.description.equals(that.description()))
          && (this.addPrice.equals(that.addPrice()))
          && (this.removePrice.equals(that.removePrice()))
          && (this.stockLevel.equals(that.stockLevel()))
          && (this.slots.equals(that.slots()))
          && (this.tags.equals(that.tags()))
          && (this.modifiers.equals(that.modifiers()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003-then-XOR scheme over all nine fields in order; with id 5 the first
    // round yields 1000006, and overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.addPrice.hashCode();
    h *= 1000003;
    h ^= this.removePrice.hashCode();
    h *= 1000003;
    h ^= this.stockLevel.hashCode();
    h *= 1000003;
    h ^= this.slots.hashCode();
    h *= 1000003;
    h ^= this.tags.hashCode();
    h *= 1000003;
    h ^= this.modifiers.hashCode();
    return h;
  }

}
