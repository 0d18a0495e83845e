/*
 * Holds the immutable values for joining a tab: the card security code, an optional selected card
 * id, a duplicate-confirmation flag, a payment context, an optional provision response and an
 * authorisation amount. The public constructor rejects null for the four required values. Because
 * of that, the accessors, equals, hashCode and toString can use those values directly and need
 * null branches only for the two optional ones.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_JoinTab extends JoinTab {

  private final String cvc;
  private final Integer selectedCardId;
  private final Boolean confirmDuplicate;
  private final PaymentContext payment3DSContext;
  private final BarTabsProvisionResponseLocal barTabsProvisionResponseLocal;
  private final ClassMoney authAmount;

  /**
   * Each required argument is checked before its field is set, and a null one throws a
   * NullPointerException that names it, such as "Null cvc". selectedCardId and the provision
   * response pass through unchecked and may be null.
   */
  public AutoValue_JoinTab(
      String cvc,
      @Nullable Integer selectedCardId,
      Boolean confirmDuplicate,
      PaymentContext payment3DSContext,
      @Nullable BarTabsProvisionResponseLocal barTabsProvisionResponseLocal,
      ClassMoney authAmount) {
    if (cvc == null) {
      throw new NullPointerException("Null cvc");
    }
    this.cvc = cvc;
    this.selectedCardId = selectedCardId;
    if (confirmDuplicate == null) {
      throw new NullPointerException("Null confirmDuplicate");
    }
    this.confirmDuplicate = confirmDuplicate;
    if (payment3DSContext == null) {
      throw new NullPointerException("Null payment3DSContext");
    }
    this.payment3DSContext = payment3DSContext;
    this.barTabsProvisionResponseLocal = barTabsProvisionResponseLocal;
    if (authAmount == null) {
      throw new NullPointerException("Null authAmount");
    }
    this.authAmount = authAmount;
  }

  @Override
  public ClassMoney authAmount() {
    return authAmount;
  }

  @Nullable
  @Override
  public BarTabsProvisionResponseLocal barTabsProvisionResponseLocal() {
    return barTabsProvisionResponseLocal;
  }

  @Override
  public Boolean confirmDuplicate() {
    return confirmDuplicate;
  }

  @Override
  public String cvc() {
    return cvc;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any JoinTab is compared through its accessors; the two nullable fields count as equal when
    // both are null.
    if (o instanceof JoinTab) {
      JoinTab that = (JoinTab) o;
      return (this.cvc.equals(that.cvc()))
          && (this.selectedCardId == null ? that.selectedCardId() == null : this.selectedCardId.equals(that.selectedCardId()))
          && (this.confirmDuplicate.equals(that.confirmDuplicate()))
          && (this.payment3DSContext.equals(that.payment3DSContext()))
          && (this.barTabsProvisionResponseLocal == null ? that.barTabsProvisionResponseLocal() == null : this.barTabsProvisionResponseLocal.equals(that.barTabsProvisionResponseLocal()))
          && (this.authAmount.equals(that.authAmount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the six fields in order, multiplying by 1000003 and XOR-ing in each hash, with 0 used
    // for a null card id or provision response.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= cvc.hashCode();
    h$ *= 1000003;
    h$ ^= (selectedCardId == null) ? 0 : selectedCardId.hashCode();
    h$ *= 1000003;
    h$ ^= confirmDuplicate.hashCode();
    h$ *= 1000003;
    h$ ^= payment3DSContext.hashCode();
    h$ *= 1000003;
    h$ ^= (barTabsProvisionResponseLocal == null) ? 0 : barTabsProvisionResponseLocal.hashCode();
    h$ *= 1000003;
    h$ ^= authAmount.hashCode();
    return h$;
  }

  @Override
  public PaymentContext payment3DSContext() {
    return payment3DSContext;
  }

  @Nullable
  @Override
  public Integer selectedCardId() {
    return selectedCardId;
  }

  @Override
  public String toString() {
    return "JoinTab{"
        + "cvc=" + cvc + ", "
        + "selectedCardId=" + selectedCardId + ", "
        + "confirmDuplicate=" + confirmDuplicate + ", "
        + "payment3DSContext=" + payment3DSContext + ", "
        + "barTabsProvisionResponseLocal=" + barTabsProvisionResponseLocal + ", "
        + "authAmount=" + authAmount
        + "}";
  }

}
