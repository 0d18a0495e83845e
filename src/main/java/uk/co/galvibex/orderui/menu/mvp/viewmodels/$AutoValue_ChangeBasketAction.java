/*
 * Describes one change to the basket in immutable form. Three required Boolean flags say whether
 * the change is an add, a remove or an update. The item, position, extra id, basket model and
 * reward are optional. The constructor checks only the flags for null. equals and hashCode cover
 * all eight values and treat two nulls as equal. AutoValue_ChangeBasketAction extends this
 * abstract class with Parcel support.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import androidx.annotation.Nullable;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;

public abstract class $AutoValue_ChangeBasketAction extends ChangeBasketAction {

  private final Boolean addItem;

  private final Boolean removeItem;

  private final Boolean updateItem;

  private final BasketItemImmutable item;

  private final Integer position;

  private final String extraId;

  private final BasketModel basketModel;

  private final UserRewardResponse reward;

  public $AutoValue_ChangeBasketAction(
      Boolean addItem,
      Boolean removeItem,
      Boolean updateItem,
      @Nullable BasketItemImmutable item,
      @Nullable Integer position,
      @Nullable String extraId,
      @Nullable BasketModel basketModel,
      @Nullable UserRewardResponse reward) {
    // Only the three flags are required. Nothing here checks that exactly one of them is true, so
    // callers must keep the flags consistent.
    if (addItem == null) {
      throw new NullPointerException("Null addItem");
    }
    this.addItem = addItem;
    if (removeItem == null) {
      throw new NullPointerException("Null removeItem");
    }
    this.removeItem = removeItem;
    if (updateItem == null) {
      throw new NullPointerException("Null updateItem");
    }
    this.updateItem = updateItem;
    // Any of these five values may be null and is stored as given. Callers must null-check item(),
    // position() and the rest before use.
    this.item = item;
    this.position = position;
    this.extraId = extraId;
    this.basketModel = basketModel;
    this.reward = reward;
  }

  @Override
  public Boolean addItem() {
    return addItem;
  }

  @Override
  public Boolean removeItem() {
    return removeItem;
  }

  @Override
  public Boolean updateItem() {
    return updateItem;
  }

  @Nullable
  @Override
  public BasketItemImmutable item() {
    return item;
  }

  @Nullable
  @Override
  public Integer position() {
    return position;
  }

  @Nullable
  @Override
  public String extraId() {
    return extraId;
  }

  @Nullable
  @Override
  public BasketModel basketModel() {
    return basketModel;
  }

  @Nullable
  @Override
  public UserRewardResponse reward() {
    return reward;
  }

  @Override
  public String toString() {
    return "ChangeBasketAction{"
        + "addItem=" + addItem + ", "
        + "removeItem=" + removeItem + ", "
        + "updateItem=" + updateItem + ", "
        + "item=" + item + ", "
        + "position=" + position + ", "
        + "extraId=" + extraId + ", "
        + "basketModel=" + basketModel + ", "
        + "reward=" + reward
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The other object is compared through its accessors, so any ChangeBasketAction implementation
    // can match. For example, two adds of the same item at position 2 with every other value null
    // are equal.
    if (o instanceof ChangeBasketAction) {
      ChangeBasketAction that = (ChangeBasketAction) o;
      return (this.addItem.equals(that.addItem()))
           && (this.removeItem.equals(that.removeItem()))
           && (this.updateItem.equals(that.updateItem()))
           && ((this.item == null) ? (that.item() == null) : this.item.equals(that.item()))
           && ((this.position == null) ? (that.position() == null) : this.position.equals(that.position()))
           && ((this.extraId == null) ? (that.extraId() == null) : this.extraId.equals(that.extraId()))
           && ((this.basketModel == null) ? (that.basketModel() == null) : this.basketModel.equals(that.basketModel()))
           && ((this.reward == null) ? (that.reward() == null) : this.reward.equals(that.reward()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The fields are folded in declaration order: multiply by 1000003, then XOR, with 0 for each
    // null optional value. Adding a field to equals without adding it here would still hash
    // correctly but spread values less well.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= addItem.hashCode();
    h$ *= 1000003;
    h$ ^= removeItem.hashCode();
    h$ *= 1000003;
    h$ ^= updateItem.hashCode();
    h$ *= 1000003;
    h$ ^= (item == null) ? 0 : item.hashCode();
    h$ *= 1000003;
    h$ ^= (position == null) ? 0 : position.hashCode();
    h$ *= 1000003;
    h$ ^= (extraId == null) ? 0 : extraId.hashCode();
    h$ *= 1000003;
    h$ ^= (basketModel == null) ? 0 : basketModel.hashCode();
    h$ *= 1000003;
    h$ ^= (reward == null) ? 0 : reward.hashCode();
    return h$;
  }

}
