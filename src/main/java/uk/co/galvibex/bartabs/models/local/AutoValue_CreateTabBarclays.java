/*
 * Concrete, final form of CreateTabBarclays that the builder instantiates. It forwards every
 * argument to the parent constructor for the null checks and adds a copy method that swaps only
 * the Barclays provision response.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_CreateTabBarclays extends $AutoValue_CreateTabBarclays {
  public AutoValue_CreateTabBarclays(
      Integer locationId,
      String tabName,
    @Nullable
    Integer cardId,
      Boolean confirmDuplicate,
      PaymentContext paymentContext,
      ClassMoney limitAmount,
    @Nullable
    BarclaysProvisionResponseLocal provisionResponseLocal) {
    super(locationId,
        tabName,
        cardId,
        confirmDuplicate,
        paymentContext,
        limitAmount,
        provisionResponseLocal);
  }

  /**
   * Returns a new instance carrying the same six other values, read through the accessors, and the
   * given response, which may be null. The original object is not modified.
   */
  @Override
  public final uk.co.galvibex.bartabs.models.local.CreateTabBarclays withProvisionResponseLocal(
      BarclaysProvisionResponseLocal $provisionResponseLocal) {
    // No validation required.
    return new AutoValue_CreateTabBarclays(
        locationId(),
        tabName(),
        cardId(),
        confirmDuplicate(),
        paymentContext(),
        limitAmount(),
        $provisionResponseLocal);
  }
}
