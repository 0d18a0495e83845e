/*
 * Holds one portion from an order response: id, name, description, the single IngredientResponse
 * it refers to, and tags. The constructor rejects null for each of the five values. equals,
 * hashCode and toString delegate to the nested ingredient, so their cost grows with that
 * ingredient's modifiers and options.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_PortionResponse extends PortionResponse {

  private final Integer id;
  private final String name;
  private final String description;
  /**
   * Exactly one ingredient per portion, and never null once the constructor has returned.
   */
  private final IngredientResponse ingredient;
  private final List<String> tags;

  public $$AutoValue_PortionResponse(
      Integer id,
      String name,
      String description,
      IngredientResponse ingredient,
      List<String> tags) {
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
    if (ingredient == null) {
      throw new NullPointerException("Null ingredient");
    }
    this.ingredient = ingredient;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    // The tags list is kept as passed in, not copied.
    this.tags = tags;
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
  public IngredientResponse ingredient() {
    return ingredient;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public String toString() {
    return "PortionResponse{"
        + "id=" + id + ", "
            + "name=" + name + ", "
            + "description=" + description + ", "
            + "ingredient=" + ingredient + ", "
            + "tags=" + tags
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any PortionResponse with equal values matches, since the other side is read through its
    // accessors.
    if (o instanceof PortionResponse) {
      PortionResponse that = (PortionResponse) o;
      return (this.id.equals(that.id()))
          && (this.name.equals(that.name()))
          && (this.description.equals(that.description()))
          && (this.ingredient.equals(that.ingredient()))
          && (this.tags.equals(that.tags()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply by 1000003 then XOR per field; with id 5 the first round gives 1000006, and
    // overflow wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.ingredient.hashCode();
    h *= 1000003;
    h ^= this.tags.hashCode();
    return h;
  }

}
