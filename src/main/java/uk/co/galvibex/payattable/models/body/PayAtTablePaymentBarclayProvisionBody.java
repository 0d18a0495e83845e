/*
 * Holds the JSON body that provisions a card payment, which Gson writes through typeAdapter.
 * create copies the bill id, cash-tip flag, penny amounts and split options from a
 * PayAtTablePayment. It then adds the card id, the duplicate confirmation and an optional hash.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * Provisions a Barclays payment; a hash from an earlier provision is reused instead of a new call.
 */
public abstract class PayAtTablePaymentBarclayProvisionBody implements PaymentProvisionBody {

    public abstract Integer billId();

    @Nullable
    public abstract Integer cardId();

    public abstract Boolean cashTip();

    public abstract Boolean confirmDuplicate();

    public abstract PaymentAmountsBody amounts();

    public abstract PayAtTableSplitOptionsBody splitOptions();

    /**
     * Null when the stored payment data held no provision hash;
     * PayAtTablePaymentBarclayBody.create decides this.
     */
    @Nullable
    public abstract String hash();

    public static PayAtTablePaymentBarclayProvisionBody create(PayAtTablePayment payment, Integer cardId,
                                                               boolean confirmDuplicate, String hash) {
        // payment.tip() must not be null, because cashTip is read from it; cardId may be null.
        return new AutoValue_PayAtTablePaymentBarclayProvisionBody(payment.billId(), cardId, payment.tip().cashTip(),
                confirmDuplicate, payment.paymentAmountsBody(), payment.splitOptionBody(), hash);
    }

    /**
     * Gson uses this adapter to write the fields above as the request's JSON.
     */
    public static TypeAdapter<PayAtTablePaymentBarclayProvisionBody> typeAdapter(Gson gson) {
        return new AutoValue_PayAtTablePaymentBarclayProvisionBody.GsonTypeAdapter(gson);
    }
}
