/*
 * A bill line's split figures (serviceCharge, price, discount), all required; getPrice wraps the
 * raw price Double in a new ClassMoney on each call.
 */
package uk.co.galvibex.core.bill.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.classes.ClassMoney;

@AutoValue
public abstract class SplitValue {

    public abstract Double serviceCharge();

    public abstract Double price();

    public abstract Double discount();

    public static TypeAdapter<SplitValue> typeAdapter(Gson gson) {
        return new AutoValue_SplitValue.GsonTypeAdapter(gson);
    }

    /**
     * @return the user's share of the item's price
     */
    public ClassMoney getPrice() {
        // price() is never null here, because AutoValue rejects a null price at construction.
        return new ClassMoney(price());
    }
}
