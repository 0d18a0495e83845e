/*
 * Supplies BasketModel's copy-with-change method for the table number; the constructor passes all
 * seven components straight to the superclass.
 */
package uk.co.galvibex.order.models.local;

import java.util.List;

import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.response.SlotResponse;

public abstract class $AutoValue_BasketModel extends $$AutoValue_BasketModel {

    public $AutoValue_BasketModel(
        Integer locationId,
        Integer orderTypeId,
        String tableNumber,
        List<BasketItemImmutable> items,
        List<String> extras,
        List<UserRewardResponse> rewards,
        SlotResponse slot
    ) {
        super(locationId, orderTypeId, tableNumber, items, extras, rewards, slot);
    }

    /**
     * Builds a new AutoValue_BasketModel from this object's accessors with only the table number
     * replaced. The lists returned by items(), extras() and rewards() are passed on without
     * copying here.
     */
    @Override
    public final BasketModel withTableNumber(String tableNumber) {
        return new AutoValue_BasketModel(
            this.locationId(),
            this.orderTypeId(),
            tableNumber,
            this.items(),
            this.extras(),
            this.rewards(),
            this.slot());
    }

}
