/*
 * Input of a PaymentManager call: an optional CVC, the page context that the 3-D Secure step needs
 * for its activity, and the module's provision body.
 */
package uk.co.galvibex.core.payments.models.body;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

@AutoValue
public abstract class PaymentBody {

    @Nullable
    public abstract String cvc();

    public abstract PaymentContext legacyContent();

    public abstract PaymentProvisionBody paymentProvisionBody();
}
