/*
 * Holds the menu screen's data as an immutable value: a list of categories, a list of menu entries
 * and an optional allergy-info URL. Both lists are required and the URL may be null. The lists are
 * kept by reference, so any later change to the caller's lists shows through this object and
 * alters its equals and hashCode. Unlike the basket values, this class has no Parcel support.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;

public final class AutoValue_OrderMenuViewModel extends OrderMenuViewModel {

  private final List<OrderCategoryResponse> categories;

  private final List<OrderMenuResponse> menu;

  private final String allergyInfoUrl;

  public AutoValue_OrderMenuViewModel(
      List<OrderCategoryResponse> categories,
      List<OrderMenuResponse> menu,
      @Nullable String allergyInfoUrl) {
    // An empty list passes the check. Only null is rejected.
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    this.categories = categories;
    if (menu == null) {
      throw new NullPointerException("Null menu");
    }
    this.menu = menu;
    this.allergyInfoUrl = allergyInfoUrl;
  }

  @Override
  public List<OrderCategoryResponse> categories() {
    return categories;
  }

  @Override
  public List<OrderMenuResponse> menu() {
    return menu;
  }

  @Nullable
  @Override
  public String allergyInfoUrl() {
    return allergyInfoUrl;
  }

  @Override
  public String toString() {
    return "OrderMenuViewModel{"
        + "categories=" + categories + ", "
        + "menu=" + menu + ", "
        + "allergyInfoUrl=" + allergyInfoUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderMenuViewModel) {
      OrderMenuViewModel that = (OrderMenuViewModel) o;
      // List.equals compares the lists element by element in order, so the same categories in a
      // different order are not equal.
      return (this.categories.equals(that.categories()))
           && (this.menu.equals(that.menu()))
           && ((this.allergyInfoUrl == null) ? (that.allergyInfoUrl() == null) : this.allergyInfoUrl.equals(that.allergyInfoUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-and-XOR fold as the other values. A null URL adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= categories.hashCode();
    h$ *= 1000003;
    h$ ^= menu.hashCode();
    h$ *= 1000003;
    h$ ^= (allergyInfoUrl == null) ? 0 : allergyInfoUrl.hashCode();
    return h$;
  }

}
