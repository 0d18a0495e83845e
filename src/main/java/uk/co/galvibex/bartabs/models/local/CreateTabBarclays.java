/*
 * Follows the same create-then-pre-authorise flow as CreateTab, but for the Barclays path. The
 * Builder collects the location, name, optional card, duplicate confirmation, payment context and
 * opening limit. getCreateTabBody makes the tab request. getBarTabsPaymentBody, given the new
 * tab's id, pays only the limit. The held provision here is a BarclaysProvisionResponseLocal, and
 * withProvisionResponseLocal returns a copy that carries it.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.models.body.BarTabsPaymentBody;
import uk.co.galvibex.bartabs.models.body.CreateTabBody;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

/**
 * Create-tab request (Barclays path): no CVC, and the Barclays provision once one is held.
 */
public abstract class CreateTabBarclays {

    public static Builder builder() {
        return new AutoValue_CreateTabBarclays.Builder();
    }

    public abstract Integer locationId();

    public abstract String tabName();

    @Nullable
    public abstract Integer cardId();

    public abstract Boolean confirmDuplicate();

    public abstract PaymentContext paymentContext();

    public abstract ClassMoney limitAmount();

    /**
     * Null before a Barclays provision is held. It is carried into the payment body by
     * getBarTabsPaymentBody.
     */
    @Nullable
    public abstract BarclaysProvisionResponseLocal provisionResponseLocal();

    /**
     * Returns a CreateTabBarclays with the provision set and the other fields as before.
     */
    public abstract CreateTabBarclays withProvisionResponseLocal(BarclaysProvisionResponseLocal provisionResponseLocal);

    public CreateTabBody getCreateTabBody() {
        return CreateTabBody.create(locationId(), tabName());
    }

    public BarTabsPaymentBody getBarTabsPaymentBody(Integer billTabId) {
        // Passes null for the CVC. Only the limit is non-zero: for example, 25.00 becomes 2500
        // pennies, with the tip and service at 0 and cashTip FALSE.
        return BarTabsPaymentBody.create(
                billTabId,
                TabPayment.create(limitAmount(), ClassMoney.Zero(), ClassMoney.Zero(), Boolean.FALSE),
                cardId(),
                confirmDuplicate(),
                null,
                paymentContext(),
                provisionResponseLocal());
    }

    /**
     * There is no CVC setter. cardId and provisionResponseLocal are the only nullable properties,
     * so the other setters are expected to be called before build.
     */
    public abstract static class Builder {
        public abstract Builder setLocationId(Integer locationId);

        public abstract Builder setTabName(String tabName);

        public abstract Builder setCardId(@Nullable Integer cardId);

        public abstract Builder setConfirmDuplicate(Boolean confirmDuplicate);

        public abstract Builder setPaymentContext(PaymentContext paymentContext);

        public abstract Builder setLimitAmount(ClassMoney limitAmount);

        public abstract Builder setProvisionResponseLocal(@Nullable BarclaysProvisionResponseLocal provisionResponseLocal);

        public abstract CreateTabBarclays build();
    }
}
