/*
 * Wraps a list of menus as an immutable value. A null list is rejected, and equality, hashing and
 * the text form come from the list alone.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_BusinessMenusResponse extends BusinessMenusResponse {

  private final List<BusinessMenuResponse> menus;

  public $$AutoValue_BusinessMenusResponse(
      List<BusinessMenuResponse> menus) {
    if (menus == null) {
      throw new NullPointerException("Null menus");
    }
    this.menus = menus;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessMenusResponse) {
      BusinessMenusResponse that = (BusinessMenusResponse) o;
      return (this.menus.equals(that.menus()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Worked example: an empty menus list has List hash 1, so h = 1 × 1000003 = 1000003, and
    // 1000003 ^ 1 = 1000002.
    int h = 1;
    h *= 1000003;
    h ^= this.menus.hashCode();
    return h;
  }

  @Override
  public List<BusinessMenuResponse> menus() {
    return menus;
  }

  @Override
  public String toString() {
    return "BusinessMenusResponse{"
         + "menus=" + menus
         + "}";
  }

}
