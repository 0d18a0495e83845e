/*
 * Adds to an inherited item value class a copy method that returns a new item differing only in
 * category id, and forwards all seven constructor values to the superclass unchanged.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $AutoValue_OrderItemResponse extends $$AutoValue_OrderItemResponse {

  public $AutoValue_OrderItemResponse(
      Integer id,
      Integer categoryId,
      String name,
      String description,
      String customisationType,
      List<PortionResponse> portions,
      List<String> tags) {
    super(id, categoryId, name, description, customisationType, portions, tags);
  }

  @Override
  public final OrderItemResponse withCategoryId(Integer categoryId) {
    // Always builds a new object, even when categoryId equals the current one; the other six
    // values are taken from this item's accessors.
    return new AutoValue_OrderItemResponse(
          this.id(),
          categoryId,
          this.name(),
          this.description(),
          this.customisationType(),
          this.portions(),
          this.tags());
  }

}
