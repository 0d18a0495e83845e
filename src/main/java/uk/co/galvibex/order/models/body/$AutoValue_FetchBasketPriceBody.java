/*
 * Immutable value for pricing a basket that carries a commit flag, payment, location, order type,
 * items, extras, promotions and reward codes, with an optional delay and table code. Construction
 * requires the eight leading arguments to be non-null and lets the last two be null. equals,
 * hashCode and toString cover all ten fields, and the two optional ones are handled with
 * null-aware branches. Lists and maps are stored as given, so changing them after construction
 * shifts equality and hashing.
 */
package uk.co.galvibex.order.models.body;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public abstract class $AutoValue_FetchBasketPriceBody extends FetchBasketPriceBody {

  private final Boolean commit;

  private final FetchBasketPayment payment;

  private final Integer locationId;

  private final Integer orderTypeId;

  private final List<BasketItemBody> items;

  /**
   * Only this outer list is null-checked; the maps inside it and their keys or values are not
   * examined.
   */
  private final List<Map<String, Boolean>> extras;

  private final PromotionsBody promotions;

  private final List<String> redeemRewards;

  /**
   * delay and tableCode are the only optional fields; every other field fails construction when
   * null.
   */
  @Nullable
  private final Long delay;

  @Nullable
  private final String tableCode;

  public $AutoValue_FetchBasketPriceBody(
      Boolean commit,
      FetchBasketPayment payment,
      Integer locationId,
      Integer orderTypeId,
      List<BasketItemBody> items,
      List<Map<String, Boolean>> extras,
      PromotionsBody promotions,
      List<String> redeemRewards,
      @Nullable Long delay,
      @Nullable String tableCode) {
    // Fields are validated in declaration order, and the first null stops construction; for
    // example, a null locationId together with a null promotions reports "Null locationId".
    if (commit == null) {
      throw new NullPointerException("Null commit");
    }
    this.commit = commit;
    if (payment == null) {
      throw new NullPointerException("Null payment");
    }
    this.payment = payment;
    if (locationId == null) {
      throw new NullPointerException("Null locationId");
    }
    this.locationId = locationId;
    if (orderTypeId == null) {
      throw new NullPointerException("Null orderTypeId");
    }
    this.orderTypeId = orderTypeId;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
    if (extras == null) {
      throw new NullPointerException("Null extras");
    }
    this.extras = extras;
    if (promotions == null) {
      throw new NullPointerException("Null promotions");
    }
    this.promotions = promotions;
    if (redeemRewards == null) {
      throw new NullPointerException("Null redeemRewards");
    }
    this.redeemRewards = redeemRewards;
    // Assigned without checks, so a null delay or tableCode is kept as is.
    this.delay = delay;
    this.tableCode = tableCode;
  }

  @Override
  public Boolean commit() {
    return commit;
  }

  @Override
  public FetchBasketPayment payment() {
    return payment;
  }

  @Override
  public Integer locationId() {
    return locationId;
  }

  @Override
  public Integer orderTypeId() {
    return orderTypeId;
  }

  @Override
  public List<BasketItemBody> items() {
    return items;
  }

  @Override
  public List<Map<String, Boolean>> extras() {
    return extras;
  }

  @Override
  public PromotionsBody promotions() {
    return promotions;
  }

  @Override
  public List<String> redeemRewards() {
    return redeemRewards;
  }

  @Nullable
  @Override
  public Long delay() {
    return delay;
  }

  @Nullable
  @Override
  public String tableCode() {
    return tableCode;
  }

  @Override
  public String toString() {
    // Concatenation renders absent optional fields as the word null, for example "tableCode=null".
    return "FetchBasketPriceBody{"
        + "commit=" + commit + ", "
        + "payment=" + payment + ", "
        + "locationId=" + locationId + ", "
        + "orderTypeId=" + orderTypeId + ", "
        + "items=" + items + ", "
        + "extras=" + extras + ", "
        + "promotions=" + promotions + ", "
        + "redeemRewards=" + redeemRewards + ", "
        + "delay=" + delay + ", "
        + "tableCode=" + tableCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any FetchBasketPriceBody qualifies, and its values are read through accessors.
    if (o instanceof FetchBasketPriceBody) {
      FetchBasketPriceBody that = (FetchBasketPriceBody) o;
      // The eight required fields use plain equals. delay and tableCode match when both are null
      // or when both are equal values.
      return (this.commit.equals(that.commit()))
           && (this.payment.equals(that.payment()))
           && (this.locationId.equals(that.locationId()))
           && (this.orderTypeId.equals(that.orderTypeId()))
           && (this.items.equals(that.items()))
           && (this.extras.equals(that.extras()))
           && (this.promotions.equals(that.promotions()))
           && (this.redeemRewards.equals(that.redeemRewards()))
           && ((this.delay == null) ? (that.delay() == null) : this.delay.equals(that.delay()))
           && ((this.tableCode == null) ? (that.tableCode() == null) : this.tableCode.equals(that.tableCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Start at 1, then for each field multiply by 1000003 and XOR that field's hash, so both the
    // values and their positions shape the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.commit.hashCode();
    h$ *= 1000003;
    h$ ^= this.payment.hashCode();
    h$ *= 1000003;
    h$ ^= this.locationId.hashCode();
    h$ *= 1000003;
    h$ ^= this.orderTypeId.hashCode();
    h$ *= 1000003;
    h$ ^= this.items.hashCode();
    h$ *= 1000003;
    h$ ^= this.extras.hashCode();
    h$ *= 1000003;
    h$ ^= this.promotions.hashCode();
    h$ *= 1000003;
    h$ ^= this.redeemRewards.hashCode();
    h$ *= 1000003;
    // A null optional field XORs in 0, so two instances with null delays hash alike, as equals
    // requires.
    h$ ^= (delay == null) ? 0 : this.delay.hashCode();
    h$ *= 1000003;
    h$ ^= (tableCode == null) ? 0 : this.tableCode.hashCode();
    return h$;
  }

}
