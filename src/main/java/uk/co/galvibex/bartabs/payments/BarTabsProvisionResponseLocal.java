/*
 * Carries a payment provision through the tab payment flow as an immutable value. Both create
 * methods copy the provision's fields, replace a missing errorCode with 0 and start with
 * agreedAuth false. Later steps never change an instance; withPayment3dsResult and
 * withAgreedAuthMsg each return a new copy with one field replaced.
 */
package uk.co.galvibex.bartabs.payments;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.local.Payment3dsResult;
import uk.co.galvibex.core.payments.models.local.ProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.response.ProvisionResponse;
import uk.co.galvibex.core.payments.models.response.SecureCodeResponse;

/**
 * A tab provision: its action (validate, auth or make) picks the payment call, and an auth
 * warning has to be agreed to before the payment goes ahead.
 */
public abstract class BarTabsProvisionResponseLocal extends ProvisionResponseLocal {

    /**
     * Built straight from the server response, where no 3-D Secure result exists yet, so that
     * field starts as null.
     */
    public static BarTabsProvisionResponseLocal create(ProvisionResponse response) {
        return new AutoValue_BarTabsProvisionResponseLocal(
                response.hash(),
                response.secureCode(),
                response.authWarningMessage(),
                response.errorCode() != null ? response.errorCode() : 0,
                response.action(),
                null,
                Boolean.FALSE);
    }

    /**
     * Built from an existing local provision and keeps its 3-D Secure result, but agreedAuth
     * always starts false here whatever the source held.
     */
    public static BarTabsProvisionResponseLocal create(ProvisionResponseLocal local) {
        return new AutoValue_BarTabsProvisionResponseLocal(
                local.hash(),
                local.secureCode(),
                local.authWarningMessage(),
                local.errorCode() != null ? local.errorCode() : 0,
                local.action(),
                local.payment3dsResult(),
                Boolean.FALSE);
    }

    @Nullable
    public abstract String hash();

    @Nullable
    public abstract SecureCodeResponse secureCode();

    @Nullable
    public abstract String authWarningMessage();

    public abstract Integer errorCode();

    @Nullable
    public abstract String action();

    @Nullable
    public abstract Payment3dsResult payment3dsResult();

    public abstract Boolean agreedAuth();

    @Override
    public boolean shouldShowAuthMessage() {
        // For example, a warning with agreedAuth false gives true, while the copy returned by
        // withAgreedAuthMsg gives false; with no warning it is always false.
        return authWarningMessage() != null && !agreedAuth();
    }

    @Override
    public BarTabsProvisionResponseLocal withPayment3dsResult(Payment3dsResult payment3dsResult) {
        return new AutoValue_BarTabsProvisionResponseLocal(
                hash(), secureCode(), authWarningMessage(), errorCode(), action(), payment3dsResult, agreedAuth());
    }

    /**
     * Returns a copy with agreedAuth true and every other field kept, so callers must go on with
     * the returned object rather than the old one.
     */
    public BarTabsProvisionResponseLocal withAgreedAuthMsg() {
        return new AutoValue_BarTabsProvisionResponseLocal(
                hash(), secureCode(), authWarningMessage(), errorCode(), action(), payment3dsResult(), Boolean.TRUE);
    }
}
