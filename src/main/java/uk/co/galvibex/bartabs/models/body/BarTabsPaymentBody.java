/*
 * Wraps one tab payment for the payment manager. create turns a TabPayment and the card choice
 * into a BarTabsPaymentProvisionBody that holds the amounts in pennies, then pairs it with the CVC
 * and the payment context. CreateTab, CreateTabBarclays and IncreaseTab all build their payments
 * through create, so any change to the amount mapping reaches every path.
 */
package uk.co.galvibex.bartabs.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.local.TabPayment;
import uk.co.galvibex.core.payments.models.body.AutoValue_PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.body.PaymentBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocalInterface;

/**
 * One payment against a tab (opening limit, increase or settle), as handed to the payment manager.
 */
public abstract class BarTabsPaymentBody extends PaymentBody {

    /**
     * The amounts go to the server in pennies: the amount without tip, the tip and the service.
     */
    public static BarTabsPaymentBody create(Integer billTabId,
                                            TabPayment tabPayment,
                                            @Nullable Integer cardId,
                                            Boolean confirmDuplicate,
                                            @Nullable String cvc,
                                            PaymentContext paymentContext,
                                            @Nullable ProvisionResponseLocalInterface provisionResponseLocal) {
        // The cash-tip flag comes from the TabPayment. The fourth PaymentAmountsBody argument is
        // always FALSE for tab payments. For example, an amount of 12.50 is sent as 1250.
        BarTabsPaymentProvisionBody provisionBody = BarTabsPaymentProvisionBody.create(
                billTabId,
                cardId,
                tabPayment.hasCashTip(),
                confirmDuplicate,
                new AutoValue_PaymentAmountsBody(
                        tabPayment.amount().getPriceAsPennie(),
                        tabPayment.tip().getPriceAsPennie(),
                        tabPayment.service().getPriceAsPennie(),
                        Boolean.FALSE),
                provisionResponseLocal);
        // cvc may be null, as on the Barclays path, and the PaymentContext is stored here under
        // the name legacyContent.
        return new AutoValue_BarTabsPaymentBody(cvc, paymentContext, provisionBody);
    }

    @Nullable
    public abstract String cvc();

    /**
     * Returns the PaymentContext that was passed to create, even though the accessor has a
     * different name.
     */
    public abstract PaymentContext legacyContent();

    /**
     * Declared with the interface type, but create always stores a BarTabsPaymentProvisionBody
     * here.
     */
    public abstract PaymentProvisionBody paymentProvisionBody();
}
