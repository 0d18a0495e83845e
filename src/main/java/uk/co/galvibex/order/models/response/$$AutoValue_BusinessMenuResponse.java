/*
 * Represents one menu: its name, id, revision number and categories, held immutably. Construction
 * rejects nulls, and the other methods use the four values in order. Categories nest items and
 * items nest prices, so equals and hashCode here cover the whole menu tree.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_BusinessMenuResponse extends BusinessMenuResponse {

  private final String name;
  private final Integer menuId;
  private final Integer revisionNumber;
  private final List<BusinessMenuCategoryResponse> categories;

  public $$AutoValue_BusinessMenuResponse(
      String name,
      Integer menuId,
      Integer revisionNumber,
      List<BusinessMenuCategoryResponse> categories) {
    // All four arguments are checked before storing, and the first null one is reported by name.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (menuId == null) {
      throw new NullPointerException("Null menuId");
    }
    this.menuId = menuId;
    if (revisionNumber == null) {
      throw new NullPointerException("Null revisionNumber");
    }
    this.revisionNumber = revisionNumber;
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    this.categories = categories;
  }

  @Override
  public List<BusinessMenuCategoryResponse> categories() {
    return categories;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessMenuResponse) {
      BusinessMenuResponse that = (BusinessMenuResponse) o;
      // Because revisionNumber is compared, two menus with the same menuId but different revisions
      // are unequal.
      return (this.name.equals(that.name()))
           && (this.menuId.equals(that.menuId()))
           && (this.revisionNumber.equals(that.revisionNumber()))
           && (this.categories.equals(that.categories()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The fold runs over name, menuId, revisionNumber and then categories. The categories step
    // hashes every nested category and item.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.menuId.hashCode();
    h *= 1000003;
    h ^= this.revisionNumber.hashCode();
    h *= 1000003;
    h ^= this.categories.hashCode();
    return h;
  }

  @Override
  public Integer menuId() {
    return menuId;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Integer revisionNumber() {
    return revisionNumber;
  }

  @Override
  public String toString() {
    return "BusinessMenuResponse{"
         + "name=" + name + ", "
         + "menuId=" + menuId + ", "
         + "revisionNumber=" + revisionNumber + ", "
         + "categories=" + categories
         + "}";
  }

}
