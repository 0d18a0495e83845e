/*
 * Describes, as a parcelable value, the basket change that led to a re-price, with one factory per
 * kind of change. The addItem, removeItem and updateItem flags give the kind. Among the other
 * fields, each factory sets only the ones its kind needs, and the rest stay null.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import android.os.Parcelable;
import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.local.BasketItemImmutable;
import uk.co.galvibex.order.models.local.BasketModel;

public abstract class ChangeBasketAction implements Parcelable {

    public static ChangeBasketAction createAddItem(BasketItemImmutable item) {
        return new AutoValue_ChangeBasketAction(true, false, false, item, null, null, null, null);
    }

    public static ChangeBasketAction createAddItems(BasketModel basketModel) {
        // This shares the addItem flag with createAddItem, so a reader tells single from several
        // by whether item or basketModel is non-null.
        return new AutoValue_ChangeBasketAction(true, false, false, null, null, null, basketModel, null);
    }

    public static ChangeBasketAction createRemoveItem(BasketItemImmutable item) {
        return new AutoValue_ChangeBasketAction(false, true, false, item, null, null, null, null);
    }

    public static ChangeBasketAction createUpdateItem(BasketItemImmutable item, Integer position) {
        return new AutoValue_ChangeBasketAction(false, false, true, item, position, null, null, null);
    }

    public static ChangeBasketAction createRemoveExtra(String extraId) {
        // The removeItem flag is shared by three factories, and which thing is removed is told by
        // whichever of item, extraId or reward is non-null.
        return new AutoValue_ChangeBasketAction(false, true, false, null, null, extraId, null, null);
    }

    public static ChangeBasketAction createRemoveReward(UserRewardResponse reward) {
        return new AutoValue_ChangeBasketAction(false, true, false, null, null, null, null, reward);
    }

    /**
     * The basket is re-priced as it is (first load, or items dropped from a changed menu).
     */
    public static ChangeBasketAction createRefresh(BasketModel basketModel) {
        // All flags are false and only basketModel is set. It differs from createAddItems only in
        // the addItem flag.
        return new AutoValue_ChangeBasketAction(false, false, false, null, null, null, basketModel, null);
    }


    public abstract Boolean addItem();

    public abstract Boolean removeItem();

    public abstract Boolean updateItem();

    public abstract BasketItemImmutable item();

    /**
     * Only createUpdateItem sets this, and every other factory leaves it null.
     */
    public abstract Integer position();

    public abstract String extraId();

    public abstract BasketModel basketModel();

    public abstract UserRewardResponse reward();
}
