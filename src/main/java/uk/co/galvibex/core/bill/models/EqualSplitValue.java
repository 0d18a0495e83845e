/*
 * Three required Double values of an equal split (serviceCharge, each, discount), parsed by Gson
 * through the generated AutoValue adapter; none of them may be null.
 */
package uk.co.galvibex.core.bill.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class EqualSplitValue {

    public abstract Double serviceCharge();

    public abstract Double each();

    public abstract Double discount();

    public static TypeAdapter<EqualSplitValue> typeAdapter(Gson gson) {
        return new AutoValue_EqualSplitValue.GsonTypeAdapter(gson);
    }
}
