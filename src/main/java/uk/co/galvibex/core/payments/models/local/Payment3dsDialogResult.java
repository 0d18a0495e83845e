/*
 * Immutable value with one PaRes string, built through the generated AutoValue class.
 */
package uk.co.galvibex.core.payments.models.local;

import com.google.auto.value.AutoValue;

/**
 * What the 3DS page handed back: the PaRes to send to the payment callback.
 */
@AutoValue
public abstract class Payment3dsDialogResult {

    public abstract String PaRes();
}
