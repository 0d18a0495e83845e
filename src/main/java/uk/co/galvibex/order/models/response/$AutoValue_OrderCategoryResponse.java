/*
 * Immutable category record holding an id, a name, an optional description and a required list of
 * item responses. The constructor rejects null for every value except the description. Equals,
 * hashCode and toString all follow the same four properties in the same order.
 */
package uk.co.galvibex.order.models.response;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class $AutoValue_OrderCategoryResponse extends OrderCategoryResponse {

  private final Integer id;

  private final String name;

  private final String description;

  private final List<OrderItemResponse> items;

  public $AutoValue_OrderCategoryResponse(
      Integer id,
      String name,
      @Nullable String description,
      List<OrderItemResponse> items) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    // The description is the only value allowed to be null.
    this.description = description;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    // Stored as given without copying; an empty list is accepted.
    this.items = items;
  }

  @Override
  public Integer id() {
    return id;
  }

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
  public List<OrderItemResponse> items() {
    return items;
  }

  @Override
  public String toString() {
    return "OrderCategoryResponse{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any OrderCategoryResponse through its accessors, so an instance of another subclass
    // with equal values compares equal.
    if (o instanceof OrderCategoryResponse) {
      OrderCategoryResponse that = (OrderCategoryResponse) o;
      return (this.id.equals(that.id()))
          && (this.name.equals(that.name()))
          && (this.description == null ? that.description() == null : this.description.equals(that.description()))
          && (this.items.equals(that.items()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    // A null description contributes 0 to the hash, so it stays consistent with the null-aware
    // equals.
    h$ ^= (description == null) ? 0 : description.hashCode();
    h$ *= 1000003;
    h$ ^= items.hashCode();
    return h$;
  }

}
