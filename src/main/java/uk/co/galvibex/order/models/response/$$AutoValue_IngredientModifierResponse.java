/*
 * Holds one modifier group from an order response: its id and text, two type strings, pick bounds,
 * weight, visibility, tags, default option ids and the ingredient options that can be picked. The
 * constructor rejects a null for any of its twelve values, so the accessors, equals, hashCode and
 * toString can dereference every field with no null checks. Each option is an IngredientResponse
 * that can carry its own modifiers, so comparing, hashing or printing one group recurses down
 * through the whole nested option tree.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_IngredientModifierResponse extends IngredientModifierResponse {

  private final Integer id;
  private final String name;
  private final String description;
  private final String requirementType;
  private final String inclusionType;
  /**
   * pickAtLeast and pickAtMost are stored as given; nothing here checks that the lower bound is
   * not above the upper one, or that either is non-negative.
   */
  private final Integer pickAtLeast;
  private final Integer pickAtMost;
  private final Integer weight;
  private final Boolean visible;
  /**
   * The three lists are kept as the exact objects passed in, not copies, so a later change to one
   * of them by the caller also changes what this value reports, compares and hashes.
   */
  private final List<String> tags;
  private final List<Integer> defaultPickOptionId;
  private final List<IngredientResponse> pickOptions;

  public $$AutoValue_IngredientModifierResponse(
      Integer id,
      String name,
      String description,
      String requirementType,
      String inclusionType,
      Integer pickAtLeast,
      Integer pickAtMost,
      Integer weight,
      Boolean visible,
      List<String> tags,
      List<Integer> defaultPickOptionId,
      List<IngredientResponse> pickOptions) {
    // Each check runs just before its field is assigned and in parameter order, so when several
    // arguments are null the exception names the first of them, for example Null id ahead of Null
    // name.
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
    if (requirementType == null) {
      throw new NullPointerException("Null requirementType");
    }
    this.requirementType = requirementType;
    if (inclusionType == null) {
      throw new NullPointerException("Null inclusionType");
    }
    this.inclusionType = inclusionType;
    if (pickAtLeast == null) {
      throw new NullPointerException("Null pickAtLeast");
    }
    this.pickAtLeast = pickAtLeast;
    if (pickAtMost == null) {
      throw new NullPointerException("Null pickAtMost");
    }
    this.pickAtMost = pickAtMost;
    if (weight == null) {
      throw new NullPointerException("Null weight");
    }
    this.weight = weight;
    if (visible == null) {
      throw new NullPointerException("Null visible");
    }
    this.visible = visible;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
    if (defaultPickOptionId == null) {
      throw new NullPointerException("Null defaultPickOptionId");
    }
    this.defaultPickOptionId = defaultPickOptionId;
    if (pickOptions == null) {
      throw new NullPointerException("Null pickOptions");
    }
    this.pickOptions = pickOptions;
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
  public String requirementType() {
    return requirementType;
  }

  @Override
  public String inclusionType() {
    return inclusionType;
  }

  @Override
  public Integer pickAtLeast() {
    return pickAtLeast;
  }

  @Override
  public Integer pickAtMost() {
    return pickAtMost;
  }

  @Override
  public Integer weight() {
    return weight;
  }

  @Override
  public Boolean visible() {
    return visible;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public List<Integer> defaultPickOptionId() {
    return defaultPickOptionId;
  }

  @Override
  public List<IngredientResponse> pickOptions() {
    return pickOptions;
  }

  @Override
  public String toString() {
    // Lists and nested options print through their own toString, so the output grows with every
    // nested ingredient and modifier in the tree.
    return "IngredientModifierResponse{"
        + "id=" + id + ", "
            + "name=" + name + ", "
            + "description=" + description + ", "
            + "requirementType=" + requirementType + ", "
            + "inclusionType=" + inclusionType + ", "
            + "pickAtLeast=" + pickAtLeast + ", "
            + "pickAtMost=" + pickAtMost + ", "
            + "weight=" + weight + ", "
            + "visible=" + visible + ", "
            + "tags=" + tags + ", "
            + "defaultPickOptionId=" + defaultPickOptionId + ", "
            + "pickOptions=" + pickOptions
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any IngredientModifierResponse, not only this class, and reads the other side
    // through its accessors, so a different subclass holding equal values compares equal; the
    // chain stops at the first field that differs.
    if (o instanceof IngredientModifierResponse) {
      IngredientModifierResponse that = (IngredientModifierResponse) o;
      // Boxed values are compared with equals rather than ==, so two distinct Integer objects both
      // holding 200 still match.
      return (this.id.equals(that.id()))
          && (this.name.equals(that.name()))
          && (this.description.equals(that.description()))
          && (this.requirementType.equals(that.requirementType()))
          && (this.inclusionType.equals(that.inclusionType()))
          && (this.pickAtLeast.equals(that.pickAtLeast()))
          && (this.pickAtMost.equals(that.pickAtMost()))
          && (this.weight.equals(that.weight()))
          && (this.visible.equals(that.visible()))
          && (this.tags.equals(that.tags()))
          && (this.defaultPickOptionId.equals(that.defaultPickOptionId()))
          && (this.pickOptions.equals(that.pickOptions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
    // field's hash, letting int overflow wrap; with id 5 the first round gives 1000003 ^ 5 =
    // 1000006. A field added to hashCode must also be added to equals, or equal values could hash
    // differently.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.requirementType.hashCode();
    h *= 1000003;
    h ^= this.inclusionType.hashCode();
    h *= 1000003;
    h ^= this.pickAtLeast.hashCode();
    h *= 1000003;
    h ^= this.pickAtMost.hashCode();
    h *= 1000003;
    h ^= this.weight.hashCode();
    h *= 1000003;
    h ^= this.visible.hashCode();
    h *= 1000003;
    h ^= this.tags.hashCode();
    h *= 1000003;
    h ^= this.defaultPickOptionId.hashCode();
    h *= 1000003;
    h ^= this.pickOptions.hashCode();
    return h;
  }

}
