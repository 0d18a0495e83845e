/*
 * Records a placed order: the local BasketModel, the BasketResponse that goes with it, the bill
 * id, an optional order number and a timestamp. The constructor rejects null for every field
 * except orderNumber. equals, hashCode and toString cover the same five fields. Because basket is
 * compared with its own equals, two orders differ if any single basket field differs.
 */
package uk.co.galvibex.order.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.order.models.response.BasketResponse;

public abstract class $$$AutoValue_OrderMadeModel extends OrderMadeModel {

  private final BasketModel basket;

  private final BasketResponse basketResponse;

  private final Integer billId;

  private final @Nullable String orderNumber;

  private final Long timestamp;

  /**
   * Null checks follow parameter order, so the first null argument is the one named in the
   * exception. orderNumber alone may be null.
   */
  public $$$AutoValue_OrderMadeModel(
      BasketModel basket,
      BasketResponse basketResponse,
      Integer billId,
      @Nullable String orderNumber,
      Long timestamp) {
    if (basket == null) {
      throw new NullPointerException("Null basket");
    }
    this.basket = basket;
    if (basketResponse == null) {
      throw new NullPointerException("Null basketResponse");
    }
    this.basketResponse = basketResponse;
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
    this.orderNumber = orderNumber;
    if (timestamp == null) {
      throw new NullPointerException("Null timestamp");
    }
    this.timestamp = timestamp;
  }

  @Override
  public BasketModel basket() {
    return basket;
  }

  @Override
  public BasketResponse basketResponse() {
    return basketResponse;
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Nullable
  @Override
  public String orderNumber() {
    return orderNumber;
  }

  @Override
  public Long timestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return "OrderMadeModel{"
         + "basket=" + basket + ", "
         + "basketResponse=" + basketResponse + ", "
         + "billId=" + billId + ", "
         + "orderNumber=" + orderNumber + ", "
         + "timestamp=" + timestamp
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderMadeModel) {
      OrderMadeModel that = (OrderMadeModel) o;
      // Accepts any OrderMadeModel through its accessors. timestamp compares as a Long value, so
      // 1000L equals 1000L even when they are held in distinct boxes.
      return (this.basket.equals(that.basket()))
           && (this.basketResponse.equals(that.basketResponse()))
           && (this.billId.equals(that.billId()))
           && ((this.orderNumber == null) ? (that.orderNumber() == null) : this.orderNumber.equals(that.orderNumber()))
           && (this.timestamp.equals(that.timestamp()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field's hash, and a null orderNumber
    // contributes 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= basket.hashCode();
    h$ *= 1000003;
    h$ ^= basketResponse.hashCode();
    h$ *= 1000003;
    h$ ^= billId.hashCode();
    h$ *= 1000003;
    h$ ^= (orderNumber == null) ? 0 : orderNumber.hashCode();
    h$ *= 1000003;
    h$ ^= timestamp.hashCode();
    return h$;
  }

}
