/*
 * Collects an increase-limit payment through a Builder in which every field is optional, then
 * turns it into a BarTabsPaymentBody once the tab id is known. getBarTabsPaymentBody fills the
 * gaps: missing amounts become zero, a missing confirmDuplicate becomes FALSE, and a card id that
 * is null or -1 is sent as no card. Only one held provision goes out, and the Barclays one takes
 * precedence over the card one.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.ClassTip;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocalInterface;

/**
 * Increase-limit payment: a new auth limit (auth tab), or what the user owes so far (trust tab).
 */
public abstract class IncreaseTab {

    public static Builder builder() {
        return new AutoValue_IncreaseTab.Builder();
    }

    @Nullable
    public abstract ClassMoney amountToPay();

    @Nullable
    public abstract ClassMoney serviceToPay();

    /**
     * A ClassTip rather than plain money. Only its getAmount value reaches the payment.
     */
    @Nullable
    public abstract ClassTip tipToPay();

    @Nullable
    public abstract Integer userPaymentCardId();

    @Nullable
    public abstract Boolean confirmDuplicate();

    @Nullable
    public abstract String cvc();

    @Nullable
    public abstract PaymentContext paymentContext();

    /**
     * Used only when no Barclays provision is held.
     */
    @Nullable
    public abstract BarTabsProvisionResponseLocal provisionResponseLocal();

    /**
     * When this is set, it replaces provisionResponseLocal in the payment body.
     */
    @Nullable
    public abstract BarclaysProvisionResponseLocal barclaysProvisionResponseLocal();

    /**
     * The Barclays provision, when one is held, is carried instead of the card one.
     */
    public BarTabsPaymentBody getBarTabsPaymentBody(Integer billTabId) {
        // If both provisions are held, the Barclays one is used. If neither is held, null is
        // passed and the body carries no provision.
        ProvisionResponseLocalInterface provision = barclaysProvisionResponseLocal() != null
                ? barclaysProvisionResponseLocal()
                : provisionResponseLocal();
        // -1 is treated the same as null. For example, 42 is sent as 42, while -1 is sent as no
        // card id.
        Integer cardId = userPaymentCardId() != null && userPaymentCardId() != -1 ? userPaymentCardId() : null;
        // For example, an amount of 10.00, a null tip and a service of 1.25 give 1000, 0 and 125
        // pennies. cashTip is always FALSE here.
        return BarTabsPaymentBody.create(
                billTabId,
                TabPayment.create(
                        amountToPay() != null ? amountToPay() : ClassMoney.Zero(),
                        tipToPay() != null ? tipToPay().getAmount() : ClassMoney.Zero(),
                        serviceToPay() != null ? serviceToPay() : ClassMoney.Zero(),
                        Boolean.FALSE),
                cardId,
                confirmDuplicate() != null ? confirmDuplicate() : Boolean.FALSE,
                cvc(),
                paymentContext(),
                provision);
    }

    /**
     * Unset properties read back as null, and getBarTabsPaymentBody replaces the null amounts,
     * card id and duplicate flag with defaults.
     */
    public abstract static class Builder {
        public abstract Builder setAmountToPay(ClassMoney amountToPay);

        public abstract Builder setBarclaysProvisionResponseLocal(@Nullable BarclaysProvisionResponseLocal barclaysProvisionResponseLocal);

        public abstract Builder setConfirmDuplicate(Boolean confirmDuplicate);

        public abstract Builder setCvc(String cvc);

        public abstract Builder setPaymentContext(PaymentContext paymentContext);

        public abstract Builder setProvisionResponseLocal(@Nullable BarTabsProvisionResponseLocal provisionResponseLocal);

        public abstract Builder setServiceToPay(ClassMoney serviceToPay);

        public abstract Builder setTipToPay(ClassTip tipToPay);

        public abstract Builder setUserPaymentCardId(Integer userPaymentCardId);

        public abstract IncreaseTab build();
    }
}
