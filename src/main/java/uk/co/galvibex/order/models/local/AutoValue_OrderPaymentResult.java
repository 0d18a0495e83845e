/*
 * Immutable result of an order payment attempt: a required success flag plus an optional payment
 * result, error and order-made model. Only success is null-checked. The other three may be null,
 * and equals, hashCode and toString treat null as an ordinary value.
 */
package uk.co.galvibex.order.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.core.payments.models.local.PaymentResult;

public final class AutoValue_OrderPaymentResult extends OrderPaymentResult {

  private final Boolean success;

  private final PaymentResult result;

  private final GalvibexThrowable throwable;

  private final OrderMadeModel orderMade;

  public AutoValue_OrderPaymentResult(
      Boolean success,
      @Nullable PaymentResult result,
      @Nullable GalvibexThrowable throwable,
      @Nullable OrderMadeModel orderMade) {
    // Only success is mandatory and a null here throws NullPointerException. The result, throwable
    // and orderMade arguments are stored as given, null included.
    if (success == null) {
      throw new NullPointerException("Null success");
    }
    this.success = success;
    this.result = result;
    this.throwable = throwable;
    this.orderMade = orderMade;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderPaymentResult) {
      OrderPaymentResult that = (OrderPaymentResult) o;
      // Each optional field matches only when both sides are null or the left value equals the
      // right one. So a null result never equals a non-null one.
      return (this.success.equals(that.success()))
           && (this.result == null ? that.result() == null : this.result.equals(that.result()))
           && (this.throwable == null ? that.throwable() == null : this.throwable.equals(that.throwable()))
           && (this.orderMade == null ? that.orderMade() == null : this.orderMade.equals(that.orderMade()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.success.hashCode();
    h *= 1000003;
    // A null optional field contributes 0 to the XOR. It still affects the hash of the fields
    // after it through the following multiply.
    h ^= (result == null) ? 0 : this.result.hashCode();
    h *= 1000003;
    h ^= (throwable == null) ? 0 : this.throwable.hashCode();
    h *= 1000003;
    h ^= (orderMade == null) ? 0 : this.orderMade.hashCode();
    return h;
  }

  @Nullable
  @Override
  public OrderMadeModel orderMade() {
    return orderMade;
  }

  @Nullable
  @Override
  public PaymentResult result() {
    return result;
  }

  @Override
  public Boolean success() {
    return success;
  }

  @Nullable
  @Override
  public GalvibexThrowable throwable() {
    return throwable;
  }

  @Override
  public String toString() {
    return "OrderPaymentResult{"
        + "success=" + success + ", "
        + "result=" + result + ", "
        + "throwable=" + throwable + ", "
        + "orderMade=" + orderMade
        + "}";
  }

}
