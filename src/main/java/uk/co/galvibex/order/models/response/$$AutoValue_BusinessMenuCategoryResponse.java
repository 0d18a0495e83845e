/*
 * Models one menu category: its id, name, description, an Availability and the
 * BusinessMenuItemResponse items it contains, as an immutable value behind
 * BusinessMenuCategoryResponse. The constructor refuses nulls. Equality and hashing walk the items
 * list, so their cost grows with the category's full nested contents.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

import uk.co.galvibex.core.business.models.Availability;

public abstract class $$AutoValue_BusinessMenuCategoryResponse extends BusinessMenuCategoryResponse {

  private final Integer categoryId;
  private final String name;
  private final String description;
  private final Availability availability;
  private final List<BusinessMenuItemResponse> items;

  public $$AutoValue_BusinessMenuCategoryResponse(
      Integer categoryId,
      String name,
      String description,
      Availability availability,
      List<BusinessMenuItemResponse> items) {
    // Every argument, including availability and the items list, must be non-null. An empty items
    // list passes.
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (availability == null) {
      throw new NullPointerException("Null availability");
    }
    this.availability = availability;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
  }

  @Override
  public Availability availability() {
    return availability;
  }

  @Override
  public Integer categoryId() {
    return categoryId;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessMenuCategoryResponse) {
      BusinessMenuCategoryResponse that = (BusinessMenuCategoryResponse) o;
      // Comparing items delegates to List.equals, which compares element by element in order, so
      // the same items in a different order make two categories unequal. The availability
      // comparison uses whatever equals Availability defines.
      return (this.categoryId.equals(that.categoryId()))
           && (this.name.equals(that.name()))
           && (this.description.equals(that.description()))
           && (this.availability.equals(that.availability()))
           && (this.items.equals(that.items()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The items hash folds in each nested item's hash and depends on element order, matching
    // equals. A change anywhere inside the category's items changes this value.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.availability.hashCode();
    h *= 1000003;
    h ^= this.items.hashCode();
    return h;
  }

  @Override
  public List<BusinessMenuItemResponse> items() {
    return items;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    // The items print through their own toString, so the output includes every nested item and its
    // prices.
    return "BusinessMenuCategoryResponse{"
         + "categoryId=" + categoryId + ", "
         + "name=" + name + ", "
         + "description=" + description + ", "
         + "availability=" + availability + ", "
         + "items=" + items
         + "}";
  }

}
