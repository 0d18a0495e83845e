/*
 * Holds the six values of a BarTabsPaymentProvisionBody: a tab id, an optional card id, cash-tip
 * and duplicate-confirmation flags, payment amounts and an optional local provision response. The
 * constructor enforces non-null for the four required values, so equals and hashCode can
 * dereference them directly and treat only cardId and provisionResponseLocal as nullable. equals,
 * hashCode and toString all visit the fields in the same order.
 */
package uk.co.galvibex.bartabs.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocalInterface;

public abstract class $AutoValue_BarTabsPaymentProvisionBody extends BarTabsPaymentProvisionBody {
    private final PaymentAmountsBody amounts;
    private final Integer billTabId;
    private final Integer cardId;
    private final Boolean cashTip;
    private final Boolean confirmDuplicate;
    private final ProvisionResponseLocalInterface provisionResponseLocal;

    /**
     * Required values are checked in this order: billTabId, cashTip, confirmDuplicate, amounts.
     * The first null among them names the exception. cardId and the provision response are stored
     * as given, including null. For example, billTabId 5 with a null cashTip and null amounts
     * throws "Null cashTip".
     */
    public $AutoValue_BarTabsPaymentProvisionBody(Integer billTabId, @Nullable Integer cardId, Boolean cashTip, Boolean confirmDuplicate, PaymentAmountsBody paymentAmountsBody, @Nullable ProvisionResponseLocalInterface provisionResponseLocalInterface) {
        if (billTabId != null) {
            this.billTabId = billTabId;
            this.cardId = cardId;
            if (cashTip != null) {
                this.cashTip = cashTip;
                if (confirmDuplicate != null) {
                    this.confirmDuplicate = confirmDuplicate;
                    if (paymentAmountsBody != null) {
                        this.amounts = paymentAmountsBody;
                        this.provisionResponseLocal = provisionResponseLocalInterface;
                        return;
                    }
                    throw new NullPointerException("Null amounts");
                }
                throw new NullPointerException("Null confirmDuplicate");
            }
            throw new NullPointerException("Null cashTip");
        }
        throw new NullPointerException("Null billTabId");
    }

    @Override
    public PaymentAmountsBody amounts() {
        return this.amounts;
    }

    @Override
    public Integer billTabId() {
        return this.billTabId;
    }

    @Override
    @Nullable
    public Integer cardId() {
        return this.cardId;
    }

    @Override
    public Boolean cashTip() {
        return this.cashTip;
    }

    @Override
    public Boolean confirmDuplicate() {
        return this.confirmDuplicate;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BarTabsPaymentProvisionBody{billTabId=");
        stringBuilder.append(this.billTabId);
        stringBuilder.append(", cardId=");
        stringBuilder.append(this.cardId);
        stringBuilder.append(", cashTip=");
        stringBuilder.append(this.cashTip);
        stringBuilder.append(", confirmDuplicate=");
        stringBuilder.append(this.confirmDuplicate);
        stringBuilder.append(", amounts=");
        stringBuilder.append(this.amounts);
        stringBuilder.append(", provisionResponseLocal=");
        stringBuilder.append(this.provisionResponseLocal);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    @Nullable
    public ProvisionResponseLocalInterface provisionResponseLocal() {
        return this.provisionResponseLocal;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        // Any BarTabsPaymentProvisionBody implementation can match, since the other side is read
        // only through its accessors.
        if (!(obj instanceof BarTabsPaymentProvisionBody)) {
            return false;
        }
        BarTabsPaymentProvisionBody barTabsPaymentProvisionBody = (BarTabsPaymentProvisionBody) obj;
        if (this.billTabId.equals(barTabsPaymentProvisionBody.billTabId())) {
            Integer num = this.cardId;
            // cardId is compared null-safely: two nulls match, and a single null does not. The
            // remaining checks short-circuit from left to right, so amounts.equals runs only when
            // every earlier field matches.
            if ((num == null ? barTabsPaymentProvisionBody.cardId() == null : num.equals(barTabsPaymentProvisionBody.cardId())) && this.cashTip.equals(barTabsPaymentProvisionBody.cashTip()) && this.confirmDuplicate.equals(barTabsPaymentProvisionBody.confirmDuplicate()) && this.amounts.equals(barTabsPaymentProvisionBody.amounts())) {
                ProvisionResponseLocalInterface provisionResponseLocalInterface = this.provisionResponseLocal;
                // Reached only when all other fields match, so the result now depends on
                // provisionResponseLocal. Here too, null matches only null.
                if (provisionResponseLocalInterface == null) {
                    if (barTabsPaymentProvisionBody.provisionResponseLocal() == null) {
                        return equal;
                    }
                } else if (provisionResponseLocalInterface.equals(barTabsPaymentProvisionBody.provisionResponseLocal())) {
                    return equal;
                }
            }
        }
        // Any mismatch in the chain above falls through to here.
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with billTabId. Each later field is XORed in and the running value is
        // multiplied by 1000003, and a null cardId or provisionResponseLocal contributes 0.
        int hashCode = (this.billTabId.hashCode() ^ 1000003) * 1000003;
        Integer num = this.cardId;
        hashCode = (((((((hashCode ^ (num == null ? 0 : num.hashCode())) * 1000003) ^ this.cashTip.hashCode()) * 1000003) ^ this.confirmDuplicate.hashCode()) * 1000003) ^ this.amounts.hashCode()) * 1000003;
        ProvisionResponseLocalInterface provisionResponseLocalInterface = this.provisionResponseLocal;
        return hashCode ^ (provisionResponseLocalInterface == null ? 0 : provisionResponseLocalInterface.hashCode());
    }
}
