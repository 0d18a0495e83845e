/*
 * Reports the outcome of a basket operation: a success flag, whether a maximum size was exceeded,
 * an optional price response and the basket itself. Three fields are required and throw
 * NullPointerException when null; only the price response may be absent. equals and hashCode treat
 * a missing response as a value of its own, so two results differ when only one of them has a
 * response.
 */
package uk.co.galvibex.order.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.order.models.response.FetchBasketPriceResponse;

public final class AutoValue_BasketResult extends BasketResult {

  private final Boolean success;
  private final Boolean exceededMaxSize;
  private final FetchBasketPriceResponse response;
  private final BasketModel basket;

  public AutoValue_BasketResult(
      Boolean success,
      Boolean exceededMaxSize,
      @Nullable FetchBasketPriceResponse response,
      BasketModel basket) {
    // The checks fail in field order, so the exception message names the first null required
    // argument.
    if (success == null) {
      throw new NullPointerException("Null success");
    }
    this.success = success;
    if (exceededMaxSize == null) {
      throw new NullPointerException("Null exceededMaxSize");
    }
    this.exceededMaxSize = exceededMaxSize;
    // The response is stored without a null check, in line with its @Nullable marking.
    this.response = response;
    if (basket == null) {
      throw new NullPointerException("Null basket");
    }
    this.basket = basket;
  }

  @Override
  public BasketModel basket() {
    return basket;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketResult) {
      BasketResult that = (BasketResult) o;
      return (this.success.equals(that.success()))
           && (this.exceededMaxSize.equals(that.exceededMaxSize()))
           && ((this.response == null) ? (that.response() == null) : this.response.equals(that.response()))
           && (this.basket.equals(that.basket()));
    }
    return false;
  }

  @Override
  public Boolean exceededMaxSize() {
    return exceededMaxSize;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= this.success.hashCode();
    h *= 1000003;
    h ^= this.exceededMaxSize.hashCode();
    h *= 1000003;
    // A null response contributes 0 to the hash, so hashing never dereferences it.
    h ^= (response == null) ? 0 : this.response.hashCode();
    h *= 1000003;
    h ^= this.basket.hashCode();
    return h;
  }

  @Nullable
  @Override
  public FetchBasketPriceResponse response() {
    return response;
  }

  @Override
  public Boolean success() {
    return success;
  }

  @Override
  public String toString() {
    return "BasketResult{"
         + "success=" + success + ", "
         + "exceededMaxSize=" + exceededMaxSize + ", "
         + "response=" + response + ", "
         + "basket=" + basket
        + "}";
  }

}
