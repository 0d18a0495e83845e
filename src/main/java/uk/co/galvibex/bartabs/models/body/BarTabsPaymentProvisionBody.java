/*
 * Carries one tab payment's provision request: which tab, which saved card, whether the tip is
 * cash, whether a duplicate was confirmed, the amounts, and any provision already held.
 * BarTabsPaymentBody.create builds it from a TabPayment. The Gson adapter handles it as JSON.
 */
package uk.co.galvibex.bartabs.models.body;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.body.PaymentProvisionBody;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocalInterface;

/**
 * Provision request for one tab payment; the held provision (if any) lets the gateway skip the
 * call once the user has agreed to the auth message.
 */
public abstract class BarTabsPaymentProvisionBody implements PaymentProvisionBody {

    public static BarTabsPaymentProvisionBody create(Integer billTabId,
                                                     @Nullable Integer cardId,
                                                     Boolean cashTip,
                                                     Boolean confirmDuplicate,
                                                     PaymentAmountsBody amounts,
                                                     @Nullable ProvisionResponseLocalInterface provisionResponseLocal) {
        return new AutoValue_BarTabsPaymentProvisionBody(billTabId, cardId, cashTip, confirmDuplicate, amounts, provisionResponseLocal);
    }

    public static TypeAdapter<BarTabsPaymentProvisionBody> typeAdapter(Gson gson) {
        return new AutoValue_BarTabsPaymentProvisionBody.GsonTypeAdapter(gson);
    }

    public abstract Integer billTabId();

    /**
     * Null when no saved card is given. IncreaseTab also sends null when its card id is -1.
     */
    @Nullable
    public abstract Integer cardId();

    /**
     * Copied from TabPayment.hasCashTip. Every payment built by CreateTab, CreateTabBarclays and
     * IncreaseTab sets it FALSE.
     */
    public abstract Boolean cashTip();

    public abstract Boolean confirmDuplicate();

    public abstract PaymentAmountsBody amounts();

    /**
     * Either a BarTabsProvisionResponseLocal or a BarclaysProvisionResponseLocal. IncreaseTab
     * chooses which one to pass, and it prefers the Barclays one when both are held.
     */
    @Nullable
    public abstract ProvisionResponseLocalInterface provisionResponseLocal();
}
