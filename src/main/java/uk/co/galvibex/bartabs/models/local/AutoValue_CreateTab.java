/*
 * Concrete, final form of CreateTab that the builder instantiates. Its constructor passes every
 * argument unchanged to the parent, which does the null checks, and it adds a copy method that
 * replaces only the provision response.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_CreateTab extends $AutoValue_CreateTab {
  public AutoValue_CreateTab(
      Integer locationId,
      String tabName,
    @Nullable
    Integer cardId,
      Boolean confirmDuplicate,
      String cvc,
      PaymentContext paymentContext,
      ClassMoney limitAmount,
    @Nullable
    BarTabsProvisionResponseLocal provisionResponseLocal) {
    super(locationId,
        tabName,
        cardId,
        confirmDuplicate,
        cvc,
        paymentContext,
        limitAmount,
        provisionResponseLocal);
  }

  /**
   * Builds a fresh instance from the other seven values, read through the accessors, plus the
   * given response. The receiver is unchanged because its fields are final, and null is allowed
   * because that property is nullable.
   */
  @Override
  public final uk.co.galvibex.bartabs.models.local.CreateTab withProvisionResponseLocal(
      BarTabsProvisionResponseLocal $provisionResponseLocal) {
    // No validation required.
    return new AutoValue_CreateTab(
        locationId(),
        tabName(),
        cardId(),
        confirmDuplicate(),
        cvc(),
        paymentContext(),
        limitAmount(),
        $provisionResponseLocal);
  }
}
