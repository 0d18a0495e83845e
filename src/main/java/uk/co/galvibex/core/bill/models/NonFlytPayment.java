/*
 * Payment record with required totalExcludingTip, tip and created values, parsed through the
 * generated AutoValue adapter; created is a Long while the amounts are Doubles.
 */
package uk.co.galvibex.core.bill.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class NonFlytPayment {

    public abstract Double totalExcludingTip();

    public abstract Double tip();

    public abstract Long created();

    public static TypeAdapter<NonFlytPayment> typeAdapter(Gson gson) {
        return new AutoValue_NonFlytPayment.GsonTypeAdapter(gson);
    }
}
