/*
 * Holds everything needed to create a tab and pre-authorise its opening limit on a card. The
 * caller fills it through the Builder and sends getCreateTabBody. getBarTabsPaymentBody needs a
 * billTabId that this object does not hold, so the tab has to exist before the payment body can be
 * built. withProvisionResponseLocal gives a CreateTab that carries a held provision, with every
 * other field as before.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.models.body.CreateTabBody;
import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

/**
 * Create-tab request (card path): the new tab's name and location, and the opening limit that is
 * pre-authorised on the card.
 */
public abstract class CreateTab {

    public static Builder builder() {
        return new AutoValue_CreateTab.Builder();
    }

    public abstract Integer locationId();

    public abstract String tabName();

    @Nullable
    public abstract Integer cardId();

    public abstract Boolean confirmDuplicate();

    /**
     * Required on this path. CreateTabBarclays has no CVC at all.
     */
    public abstract String cvc();

    public abstract PaymentContext paymentContext();

    public abstract ClassMoney limitAmount();

    /**
     * Null on the first attempt. It only becomes set through withProvisionResponseLocal.
     */
    @Nullable
    public abstract BarTabsProvisionResponseLocal provisionResponseLocal();

    public abstract CreateTab withProvisionResponseLocal(BarTabsProvisionResponseLocal provisionResponseLocal);

    public CreateTabBody getCreateTabBody() {
        return CreateTabBody.create(locationId(), tabName());
    }

    /**
     * Only the opening limit is paid (pre-authorised); tip and service are zero.
     */
    public BarTabsPaymentBody getBarTabsPaymentBody(Integer billTabId) {
        // For example, a limit of 30.00 gives amounts of 3000, 0 and 0 pennies with cashTip FALSE.
        // The CVC and the held card provision pass through unchanged.
        return BarTabsPaymentBody.create(
                billTabId,
                TabPayment.create(limitAmount(), ClassMoney.Zero(), ClassMoney.Zero(), Boolean.FALSE),
                cardId(),
                confirmDuplicate(),
                cvc(),
                paymentContext(),
                provisionResponseLocal());
    }

    /**
     * cardId and provisionResponseLocal are the only properties marked nullable, so every other
     * setter is expected to be called before build.
     */
    public abstract static class Builder {
        public abstract Builder setLocationId(Integer locationId);

        public abstract Builder setTabName(String tabName);

        public abstract Builder setCardId(@Nullable Integer cardId);

        public abstract Builder setConfirmDuplicate(Boolean confirmDuplicate);

        public abstract Builder setCvc(String cvc);

        public abstract Builder setPaymentContext(PaymentContext paymentContext);

        public abstract Builder setLimitAmount(ClassMoney limitAmount);

        public abstract Builder setProvisionResponseLocal(@Nullable BarTabsProvisionResponseLocal provisionResponseLocal);

        public abstract CreateTab build();
    }
}
