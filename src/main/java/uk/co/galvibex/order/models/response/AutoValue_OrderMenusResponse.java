/*
 * Holds an order type together with its menus and the menusAvailable integer list.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

// @formatter:off
public final class AutoValue_OrderMenusResponse extends $AutoValue_OrderMenusResponse {

  public AutoValue_OrderMenusResponse(
      OrderTypeResponse orderType,
      List<OrderMenuResponse> menus,
      List<Integer> menusAvailable) {
    super(orderType, menus, menusAvailable);
  }

  /**
   * Returns a new instance with only the menus replaced, copying orderType and menusAvailable from
   * this one; this instance is not changed.
   */
  @Override
  public final OrderMenusResponse withMenus(List<OrderMenuResponse> menus) {
    return new AutoValue_OrderMenusResponse(
        this.orderType(),
        menus,
        this.menusAvailable());
  }

}
// @formatter:on
