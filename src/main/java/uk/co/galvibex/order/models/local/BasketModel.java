/*
 * Holds a whole basket: the location and order type, the table number, frozen item lines, the
 * extras strings, the rewards to redeem and an optional slot. Each with method builds a new basket
 * with one field replaced, and the has helpers answer questions about its lines.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.ArrayList;
import java.util.List;
import uk.co.galvibex.loyalty.models.response.UserRewardResponse;
import uk.co.galvibex.order.models.response.SlotResponse;

public abstract class BasketModel implements Parcelable {

    public static BasketModel create(Integer locationId, Integer orderTypeId, String tableNumber) {
        // Starts with three new empty lists and no slot.
        return create(locationId, orderTypeId, tableNumber, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null);
    }

    public static BasketModel create(Integer locationId, Integer orderTypeId, String tableNumber,
            List<BasketItemImmutable> items, List<String> extras, List<UserRewardResponse> rewards, SlotResponse slot) {
        return new AutoValue_BasketModel(locationId, orderTypeId, tableNumber, items, extras, rewards, slot);
    }

    public abstract BasketModel withTableNumber(String tableNumber);

    /**
     * The same basket for another collection slot (null clears it).
     */
    public BasketModel withSlots(SlotResponse slot) {
        // The other lists are passed along as they are, not copied, so the old and new baskets
        // share them.
        return create(locationId(), orderTypeId(), tableNumber(), items(), extras(), rewards(), slot);
    }

    public BasketModel withItems(List<BasketItemImmutable> items) {
        return create(locationId(), orderTypeId(), tableNumber(), items, extras(), rewards(), slot());
    }

    public BasketModel withExtras(List<String> extras) {
        return create(locationId(), orderTypeId(), tableNumber(), items(), extras, rewards(), slot());
    }

    public BasketModel withRewards(List<UserRewardResponse> rewards) {
        return create(locationId(), orderTypeId(), tableNumber(), items(), extras(), rewards, slot());
    }

    /**
     * Counts lines, not units, so the same item added twice, even with different portions, gives
     * 2. The id is compared with == against the int argument, which is a numeric comparison
     * whether the id is boxed or not.
     */
    public int getCountOfItem(int itemId) {
        int count = 0;
        for (BasketItemImmutable item : items()) {
            if (item.orderItem().id() == itemId) count++;
        }
        return count;
    }

    public boolean hasItem(Integer itemId) {
        // A null itemId throws when it is unboxed for getCountOfItem.
        return getCountOfItem(itemId) > 0;
    }

    public boolean hasItemFromCategory(Integer categoryId) {
        for (BasketItemImmutable item : items()) {
            // equals is called on the argument, so a null categoryId throws, while a line with no
            // category simply fails to match.
            if (categoryId.equals(item.orderItem().categoryId())) return true;
        }
        return false;
    }

    public boolean hasItemWithPortion(Integer portionId) {
        for (BasketItemImmutable item : items()) {
            if (portionId.equals(item.selectedPortion().portion().id())) return true;
        }
        return false;
    }

    public boolean hasItemWithTag(String tag) {
        for (BasketItemImmutable item : items()) {
            // A tag on either the menu item or the chosen portion counts, and both tag lists must
            // be non-null.
            if (item.orderItem().tags().contains(tag) || item.selectedPortion().portion().tags().contains(tag)) return true;
        }
        return false;
    }


    public abstract Integer locationId();

    public abstract Integer orderTypeId();

    public abstract String tableNumber();

    public abstract List<BasketItemImmutable> items();

    public abstract List<String> extras();

    public abstract List<UserRewardResponse> rewards();

    public abstract SlotResponse slot();

    public static TypeAdapter<BasketModel> typeAdapter(Gson gson) {
        return new AutoValue_BasketModel.GsonTypeAdapter(gson);
    }
}
