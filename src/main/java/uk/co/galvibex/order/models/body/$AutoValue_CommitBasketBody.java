/*
 * Immutable basket value holding a commit flag, payment, location, order type, items, extras maps,
 * promotions and reward codes, plus an optional delay and table code. The constructor requires the
 * first eight to be non-null and accepts null for the last two. equals and hashCode follow the
 * same split and use a null-aware branch for the two optional fields. Collections are held as
 * passed, so the object stays fixed only as long as the lists given to it are not changed.
 */
package uk.co.galvibex.order.models.body;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public abstract class $AutoValue_CommitBasketBody extends CommitBasketBody {

  private final Boolean commit;

  private final FetchBasketPayment payment;

  private final Integer locationId;

  private final Integer orderTypeId;

  private final List<BasketItemBody> items;

  /**
   * Each element maps a name to a flag; only the outer list is checked for null, not its maps or
   * their entries.
   */
  private final List<Map<String, Boolean>> extras;

  private final PromotionsBody promotions;

  private final List<String> redeemRewards;

  /**
   * delay and tableCode are the only fields that may stay null without an exception.
   */
  @Nullable
  private final Long delay;

  @Nullable
  private final String tableCode;

  public $AutoValue_CommitBasketBody(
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
    // Checks run in parameter order, so when several required arguments are null the message names
    // the first; for example, null payment and null items give "Null payment".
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
    // No check here, so null is stored and later counts as a valid value in equals, hashCode and
    // toString.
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
    // Null optional fields print through string concatenation as text, for example "delay=null,
    // tableCode=null".
    return "CommitBasketBody{"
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
    // Accepts any CommitBasketBody and reads the other side through its accessors.
    if (o instanceof CommitBasketBody) {
      CommitBasketBody that = (CommitBasketBody) o;
      // Required fields compare directly with equals. The last two use a null branch, so two nulls
      // match while null against a value does not.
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
    // Seed 1; before each field the running value is multiplied by 1000003 and then XOR-ed with
    // that field's hash, so swapping values between fields usually changes the result.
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
    // A null delay or tableCode contributes 0 to the XOR, which keeps hashCode consistent with
    // equals treating two nulls as equal.
    h$ ^= (delay == null) ? 0 : this.delay.hashCode();
    h$ *= 1000003;
    h$ ^= (tableCode == null) ? 0 : this.tableCode.hashCode();
    return h$;
  }

}
