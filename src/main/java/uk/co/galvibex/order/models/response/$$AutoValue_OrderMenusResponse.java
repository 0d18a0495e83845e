/*
 * Holds the menus for one order type: the OrderTypeResponse, a list of OrderMenuResponse values
 * and a list of integers named menusAvailable. All three are required, so the constructor throws
 * NullPointerException naming the first null one. equals, hashCode and toString then work over the
 * three fields in that same order.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_OrderMenusResponse extends OrderMenusResponse {

  private final OrderTypeResponse orderType;
  private final List<OrderMenuResponse> menus;
  private final List<Integer> menusAvailable;

  public $$AutoValue_OrderMenusResponse(
      OrderTypeResponse orderType,
      List<OrderMenuResponse> menus,
      List<Integer> menusAvailable) {
    if (orderType == null) {
      throw new NullPointerException("Null orderType");
    }
    this.orderType = orderType;
    if (menus == null) {
      throw new NullPointerException("Null menus");
    }
    this.menus = menus;
    if (menusAvailable == null) {
      throw new NullPointerException("Null menusAvailable");
    }
    this.menusAvailable = menusAvailable;
  }

  @Override
  public OrderTypeResponse orderType() {
    return orderType;
  }

  @Override
  public List<OrderMenuResponse> menus() {
    return menus;
  }

  @Override
  public List<Integer> menusAvailable() {
    return menusAvailable;
  }

  @Override
  public String toString() {
    return "OrderMenusResponse{"
        + "orderType=" + orderType + ", "
            + "menus=" + menus + ", "
            + "menusAvailable=" + menusAvailable
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Lists compare element by element in order, so the same menus listed in another order make
    // the two values unequal.
    if (o instanceof OrderMenusResponse) {
      OrderMenusResponse that = (OrderMenusResponse) o;
      return (this.orderType.equals(that.orderType()))
          && (this.menus.equals(that.menus()))
          && (this.menusAvailable.equals(that.menusAvailable()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Three rounds of multiply by 1000003 then XOR; list hashes depend on element order, in line
    // with equals.
    int h = 1;
    h *= 1000003;
    h ^= this.orderType.hashCode();
    h *= 1000003;
    h ^= this.menus.hashCode();
    h *= 1000003;
    h ^= this.menusAvailable.hashCode();
    return h;
  }

}
