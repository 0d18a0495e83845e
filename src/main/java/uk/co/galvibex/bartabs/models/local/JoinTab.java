/*
 * Holds what the join step needs to pre-authorise on a card: the CVC, an optional saved card, the
 * duplicate confirmation, the payment context, an optional held provision, and the amount to
 * authorise.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

/**
 * Join (pre-authorise) request for the tab held from the secret step.
 */
public abstract class JoinTab {

    /**
     * The arguments are in the same order as the accessors. Only selectedCardId and the held
     * provision may be null.
     */
    public static JoinTab create(String cvc,
                                 @Nullable Integer selectedCardId,
                                 Boolean confirmDuplicate,
                                 PaymentContext payment3DSContext,
                                 @Nullable BarTabsProvisionResponseLocal barTabsProvisionResponseLocal,
                                 ClassMoney authAmount) {
        return new AutoValue_JoinTab(cvc, selectedCardId, confirmDuplicate, payment3DSContext, barTabsProvisionResponseLocal, authAmount);
    }

    public abstract String cvc();

    @Nullable
    public abstract Integer selectedCardId();

    public abstract Boolean confirmDuplicate();

    /**
     * The same kind of PaymentContext that the other requests call paymentContext.
     */
    public abstract PaymentContext payment3DSContext();

    @Nullable
    public abstract BarTabsProvisionResponseLocal barTabsProvisionResponseLocal();

    /**
     * The sum to pre-authorise when joining. Nothing here converts it to pennies.
     */
    public abstract ClassMoney authAmount();
}
