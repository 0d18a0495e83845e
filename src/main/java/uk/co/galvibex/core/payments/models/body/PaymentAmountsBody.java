/*
 * Request amounts as whole numbers (total without tip, tip and service) plus a decimal flag,
 * written by Gson through the generated adapter.
 */
package uk.co.galvibex.core.payments.models.body;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class PaymentAmountsBody {

    public abstract Integer totalExcludingTip();

    public abstract Integer tip();

    public abstract Integer service();

    public abstract Boolean decimal();

    public static TypeAdapter<PaymentAmountsBody> typeAdapter(Gson gson) {
        return new AutoValue_PaymentAmountsBody.GsonTypeAdapter(gson);
    }
}
