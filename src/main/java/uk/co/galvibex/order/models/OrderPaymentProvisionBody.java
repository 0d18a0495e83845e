/*
 * Builds the provision part of an order payment from the committed bill id, the card id, a
 * duplicate-confirmation flag and amounts derived from the priced basket total. It also supplies
 * its Gson adapter.
 */
package uk.co.galvibex.order.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.body.AutoValue_PaymentAmountsBody;
import uk.co.galvibex.order.models.response.BasketResponse;
import uk.co.galvibex.order.models.response.CommitBasketResponse;

public abstract class OrderPaymentProvisionBody implements PaymentProvisionBody {

    /**
     * Pays the committed bill's total (in pennies) with the card; orders carry no tip.
     */
    public static OrderPaymentProvisionBody create(CommitBasketResponse commit, BasketResponse response,
            Integer creditCardId, Boolean confirmDuplicate) {
        // Converts the decimal total to whole pennies, rounding to the nearest. A total of 4.99
        // gives 499 even when the product lands a hair off, and the rounded result is cast to int.
        int pennies = (int) Math.round(response.total() * 100);
        return new AutoValue_OrderPaymentProvisionBody(commit.billId(), creditCardId, false, confirmDuplicate,
                new AutoValue_PaymentAmountsBody(pennies, 0, 0, false));
    }


    public abstract PaymentAmountsBody amounts();

    public abstract Integer billId();

    public abstract Integer cardId();

    public abstract Boolean cashTip();

    public abstract Boolean confirmDuplicate();

    public static TypeAdapter<OrderPaymentProvisionBody> typeAdapter(Gson gson) {
        return new AutoValue_OrderPaymentProvisionBody.GsonTypeAdapter(gson);
    }
}
