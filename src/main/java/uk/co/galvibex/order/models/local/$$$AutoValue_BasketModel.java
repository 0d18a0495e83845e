/*
 * Holds the seven values of a basket order: location, order type, optional table number, the item,
 * extra and reward lists, and an optional slot. The constructor rejects null for every field
 * except tableNumber and slot, and the accessors return the stored references as they are.
 * toString, equals and hashCode all read the same seven fields, so a field added to one of them
 * must be added to the others to keep equal baskets hashing alike.
 */
package uk.co.galvibex.order.models.local;

import androidx.annotation.Nullable;

import java.util.List;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.response.SlotResponse;

public abstract class $$$AutoValue_BasketModel extends BasketModel {

  private final Integer locationId;

  private final Integer orderTypeId;

  private final @Nullable String tableNumber;

  private final List<BasketItemImmutable> items;

  private final List<String> extras;

  private final List<UserRewardResponse> rewards;

  private final @Nullable SlotResponse slot;

  /**
   * Checks run in parameter order, so when several arguments are null the exception names the
   * first one. For example, a null locationId together with null items gives "Null locationId".
   * The lists are stored as given and not copied, so later changes to the caller's list show
   * through items(), extras() and rewards().
   */
  public $$$AutoValue_BasketModel(
      Integer locationId,
      Integer orderTypeId,
      @Nullable String tableNumber,
      List<BasketItemImmutable> items,
      List<String> extras,
      List<UserRewardResponse> rewards,
      @Nullable SlotResponse slot) {
    if (locationId == null) {
      throw new NullPointerException("Null locationId");
    }
    this.locationId = locationId;
    if (orderTypeId == null) {
      throw new NullPointerException("Null orderTypeId");
    }
    this.orderTypeId = orderTypeId;
    this.tableNumber = tableNumber;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
    if (extras == null) {
      throw new NullPointerException("Null extras");
    }
    this.extras = extras;
    if (rewards == null) {
      throw new NullPointerException("Null rewards");
    }
    this.rewards = rewards;
    this.slot = slot;
  }

  @Override
  public Integer locationId() {
    return locationId;
  }

  @Override
  public Integer orderTypeId() {
    return orderTypeId;
  }

  @Nullable
  @Override
  public String tableNumber() {
    return tableNumber;
  }

  @Override
  public List<BasketItemImmutable> items() {
    return items;
  }

  @Override
  public List<String> extras() {
    return extras;
  }

  @Override
  public List<UserRewardResponse> rewards() {
    return rewards;
  }

  @Nullable
  @Override
  public SlotResponse slot() {
    return slot;
  }

  @Override
  public String toString() {
    return "BasketModel{"
         + "locationId=" + locationId + ", "
         + "orderTypeId=" + orderTypeId + ", "
         + "tableNumber=" + tableNumber + ", "
         + "items=" + items + ", "
         + "extras=" + extras + ", "
         + "rewards=" + rewards + ", "
         + "slot=" + slot
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BasketModel) {
      BasketModel that = (BasketModel) o;
      // Compares against any BasketModel through its accessors rather than its fields, so another
      // implementation with the same values is equal. The nullable tableNumber and slot match when
      // both are null. Lists compare element by element, in order.
      return (this.locationId.equals(that.locationId()))
           && (this.orderTypeId.equals(that.orderTypeId()))
           && ((this.tableNumber == null) ? (that.tableNumber() == null) : this.tableNumber.equals(that.tableNumber()))
           && (this.items.equals(that.items()))
           && (this.extras.equals(that.extras()))
           && (this.rewards.equals(that.rewards()))
           && ((this.slot == null) ? (that.slot() == null) : this.slot.equals(that.slot()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply by 1000003, then XOR in the field's hash,
    // with int overflow wrapping. A null tableNumber or slot contributes 0, so its step only
    // applies the multiply.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= locationId.hashCode();
    h$ *= 1000003;
    h$ ^= orderTypeId.hashCode();
    h$ *= 1000003;
    h$ ^= (tableNumber == null) ? 0 : tableNumber.hashCode();
    h$ *= 1000003;
    h$ ^= items.hashCode();
    h$ *= 1000003;
    h$ ^= extras.hashCode();
    h$ *= 1000003;
    h$ ^= rewards.hashCode();
    h$ *= 1000003;
    h$ ^= (slot == null) ? 0 : slot.hashCode();
    return h$;
  }

}
