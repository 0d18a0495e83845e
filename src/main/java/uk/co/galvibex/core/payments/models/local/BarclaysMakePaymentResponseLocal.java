/*
 * Turns the Barclays make answer into two fields: the three factories fix isSuccess, and only the
 * two that take a response copy its ascUrl.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import uk.co.galvibex.core.payments.models.response.MakePaymentBarclaysResponse;

/**
 * Result of a Barclays make call: either paid, or a page (url) the user has to go through first,
 * such as the 3DS page.
 */
@AutoValue
public abstract class BarclaysMakePaymentResponseLocal {

    public abstract Boolean isSuccess();

    @Nullable
    public abstract String url();

    public static BarclaysMakePaymentResponseLocal create() {
        return new AutoValue_BarclaysMakePaymentResponseLocal(true, null);
    }

    public static BarclaysMakePaymentResponseLocal create(MakePaymentBarclaysResponse response) {
        // Success still copies ascUrl, so a non-null url alone does not mean the payment is
        // pending; check isSuccess as well.
        return new AutoValue_BarclaysMakePaymentResponseLocal(true, response.ascUrl());
    }

    /**
     * The payment is not made yet: the user has to open the response's ACS url.
     */
    public static BarclaysMakePaymentResponseLocal createError(MakePaymentBarclaysResponse response) {
        return new AutoValue_BarclaysMakePaymentResponseLocal(false, response.ascUrl());
    }
}
