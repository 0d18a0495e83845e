/*
 * Immutable value that Gson reads through the AutoValue type adapter; its amounts are Doubles,
 * while PaymentAmountsBody sends Integers.
 */
package uk.co.galvibex.core.payments.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Payments {

    public abstract Double totalExcludingTip();

    public abstract Double tip();

    public abstract Integer paymentId();

    public abstract Long created();

    public abstract Integer updated();

    public abstract Integer userId();

    public abstract Double vatPaid();

    public abstract String splitType();

    public abstract Boolean cashTip();

    /**
     * Gson uses this adapter to read and write the generated AutoValue_Payments class.
     */
    public static TypeAdapter<Payments> typeAdapter(Gson gson) {
        return new AutoValue_Payments.GsonTypeAdapter(gson);
    }
}
