/*
 * Holds the JSON body that provisions a card payment. It is copied from a PayAtTablePayment and
 * written by Gson through typeAdapter, with the same fields as
 * PayAtTablePaymentBarclayProvisionBody except the hash.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * Provisions a card payment of this user's share of the bill.
 */
public abstract class PayAtTablePaymentProvisionBody implements PaymentProvisionBody {

    public abstract Integer billId();

    @Nullable
    public abstract Integer cardId();

    /**
     * Taken from the tip. When it is true, PayAtTablePayment.create has already set the tip
     * pennies in amounts to zero.
     */
    public abstract Boolean cashTip();

    /**
     * Set from the caller's forceDuplicate flag.
     */
    public abstract Boolean confirmDuplicate();

    public abstract PaymentAmountsBody amounts();

    public abstract PayAtTableSplitOptionsBody splitOptions();

    public static PayAtTablePaymentProvisionBody create(PayAtTablePayment payment, Integer cardId, boolean confirmDuplicate) {
        // The argument order must match the abstract accessors above, because the AutoValue
        // constructor takes them in declaration order.
        return new AutoValue_PayAtTablePaymentProvisionBody(payment.billId(), cardId, payment.tip().cashTip(),
                confirmDuplicate, payment.paymentAmountsBody(), payment.splitOptionBody());
    }

    public static TypeAdapter<PayAtTablePaymentProvisionBody> typeAdapter(Gson gson) {
        return new AutoValue_PayAtTablePaymentProvisionBody.GsonTypeAdapter(gson);
    }
}
