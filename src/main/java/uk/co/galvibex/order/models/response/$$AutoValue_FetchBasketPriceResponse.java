/*
 * Wraps a single BasketResponse under the name order. A null basket is rejected, and equality,
 * hashing and the text form come from that basket alone.
 */
package uk.co.galvibex.order.models.response;

public abstract class $$AutoValue_FetchBasketPriceResponse extends FetchBasketPriceResponse {

  private final BasketResponse order;

  public $$AutoValue_FetchBasketPriceResponse(
      BasketResponse order) {
    if (order == null) {
      throw new NullPointerException("Null order");
    }
    this.order = order;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FetchBasketPriceResponse) {
      FetchBasketPriceResponse that = (FetchBasketPriceResponse) o;
      return (this.order.equals(that.order()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Yields 1000003 ^ order.hashCode(), so two wrappers around equal baskets always hash the
    // same.
    int h = 1;
    h *= 1000003;
    h ^= this.order.hashCode();
    return h;
  }

  @Override
  public BasketResponse order() {
    return order;
  }

  @Override
  public String toString() {
    return "FetchBasketPriceResponse{"
         + "order=" + order
         + "}";
  }

}
