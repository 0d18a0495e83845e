/*
 * Holds an immutable set of values for increasing a tab: the amount, service and tip to pay, a
 * card id, a duplicate-confirmation flag, the card security code, a payment context and two
 * optional provision responses. Instances come only from the nested Builder, whose build() checks
 * that the seven required values are set before it calls the private constructor. equals, hashCode
 * and toString all read the same nine fields, and they treat only the two provision responses as
 * possibly null. A Builder can also be seeded from an existing instance, so callers can copy one,
 * change a field and build again.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.classes.ClassTip;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public final class AutoValue_IncreaseTab extends IncreaseTab {

  /**
   * The first seven fields are never null once built, because build() rejects a Builder that is
   * missing any of them; the methods below call into them without null checks.
   */
  private final ClassMoney amountToPay;
  private final ClassMoney serviceToPay;
  private final ClassTip tipToPay;
  private final Integer userPaymentCardId;
  private final Boolean confirmDuplicate;
  private final String cvc;
  private final PaymentContext paymentContext;
  /**
   * The two provision responses may be null, so every method that reads them, including equals and
   * hashCode, has a null branch.
   */
  private final BarTabsProvisionResponseLocal provisionResponseLocal;
  private final BarclaysProvisionResponseLocal barclaysProvisionResponseLocal;

  /**
   * The constructor is private and does no checks of its own: nulls are filtered by
   * Builder.build(), which is its only caller. A new way of creating instances would need to
   * repeat those checks, or equals and hashCode would throw.
   */
  private AutoValue_IncreaseTab(
      ClassMoney amountToPay,
      ClassMoney serviceToPay,
      ClassTip tipToPay,
      Integer userPaymentCardId,
      Boolean confirmDuplicate,
      String cvc,
      PaymentContext paymentContext,
      @Nullable BarTabsProvisionResponseLocal provisionResponseLocal,
      @Nullable BarclaysProvisionResponseLocal barclaysProvisionResponseLocal) {
    this.amountToPay = amountToPay;
    this.serviceToPay = serviceToPay;
    this.tipToPay = tipToPay;
    this.userPaymentCardId = userPaymentCardId;
    this.confirmDuplicate = confirmDuplicate;
    this.cvc = cvc;
    this.paymentContext = paymentContext;
    this.provisionResponseLocal = provisionResponseLocal;
    this.barclaysProvisionResponseLocal = barclaysProvisionResponseLocal;
  }

  @Override
  public ClassMoney amountToPay() {
    return amountToPay;
  }

  @Nullable
  @Override
  public BarclaysProvisionResponseLocal barclaysProvisionResponseLocal() {
    return barclaysProvisionResponseLocal;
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
    // Accepts any IncreaseTab, not just this class, and compares through its accessors, so another
    // implementation holding the same nine values counts as equal.
    if (o instanceof IncreaseTab) {
      IncreaseTab that = (IncreaseTab) o;
      return (this.amountToPay.equals(that.amountToPay()))
           && (this.serviceToPay.equals(that.serviceToPay()))
           && (this.tipToPay.equals(that.tipToPay()))
           && (this.userPaymentCardId.equals(that.userPaymentCardId()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.cvc.equals(that.cvc()))
           && (this.paymentContext.equals(that.paymentContext()))
           && (this.provisionResponseLocal == null ? that.provisionResponseLocal() == null : this.provisionResponseLocal.equals(that.provisionResponseLocal()))
           && (this.barclaysProvisionResponseLocal == null ? that.barclaysProvisionResponseLocal() == null : this.barclaysProvisionResponseLocal.equals(that.barclaysProvisionResponseLocal()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and XOR-ing in that
    // field's hash, so field order matters; a null provision response contributes 0. The result
    // stays consistent with equals because both use the same nine fields.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= amountToPay.hashCode();
    h$ *= 1000003;
    h$ ^= serviceToPay.hashCode();
    h$ *= 1000003;
    h$ ^= tipToPay.hashCode();
    h$ *= 1000003;
    h$ ^= userPaymentCardId.hashCode();
    h$ *= 1000003;
    h$ ^= confirmDuplicate.hashCode();
    h$ *= 1000003;
    h$ ^= cvc.hashCode();
    h$ *= 1000003;
    h$ ^= paymentContext.hashCode();
    h$ *= 1000003;
    h$ ^= (provisionResponseLocal == null) ? 0 : provisionResponseLocal.hashCode();
    h$ *= 1000003;
    h$ ^= (barclaysProvisionResponseLocal == null) ? 0 : barclaysProvisionResponseLocal.hashCode();
    return h$;
  }

  @Override
  public PaymentContext paymentContext() {
    return paymentContext;
  }

  @Nullable
  @Override
  public BarTabsProvisionResponseLocal provisionResponseLocal() {
    return provisionResponseLocal;
  }

  @Override
  public ClassMoney serviceToPay() {
    return serviceToPay;
  }

  @Override
  public ClassTip tipToPay() {
    return tipToPay;
  }

  @Override
  public String toString() {
    // Prints all nine fields in declaration order; string concatenation shows a null provision
    // response as "null".
    return "IncreaseTab{"
        + "amountToPay=" + amountToPay + ", "
        + "serviceToPay=" + serviceToPay + ", "
        + "tipToPay=" + tipToPay + ", "
        + "userPaymentCardId=" + userPaymentCardId + ", "
        + "confirmDuplicate=" + confirmDuplicate + ", "
        + "cvc=" + cvc + ", "
        + "paymentContext=" + paymentContext + ", "
        + "provisionResponseLocal=" + provisionResponseLocal + ", "
        + "barclaysProvisionResponseLocal=" + barclaysProvisionResponseLocal
        + "}";
  }

  @Override
  public Integer userPaymentCardId() {
    return userPaymentCardId;
  }

  /**
   * Collects values one setter at a time and keeps them mutable until build(). The setters accept
   * any value, including null, and return the Builder so calls can be chained.
   */
  public static final class Builder extends IncreaseTab.Builder {
    private ClassMoney amountToPay;
    private ClassMoney serviceToPay;
    private ClassTip tipToPay;
    private Integer userPaymentCardId;
    private Boolean confirmDuplicate;
    private String cvc;
    private PaymentContext paymentContext;
    private BarTabsProvisionResponseLocal provisionResponseLocal;
    private BarclaysProvisionResponseLocal barclaysProvisionResponseLocal;
    public Builder() {
    }
    /**
     * Copies all nine values from an existing IncreaseTab, so calling build() with no further
     * changes yields an equal object.
     */
    public Builder(IncreaseTab source) {
      this.amountToPay = source.amountToPay();
      this.serviceToPay = source.serviceToPay();
      this.tipToPay = source.tipToPay();
      this.userPaymentCardId = source.userPaymentCardId();
      this.confirmDuplicate = source.confirmDuplicate();
      this.cvc = source.cvc();
      this.paymentContext = source.paymentContext();
      this.provisionResponseLocal = source.provisionResponseLocal();
      this.barclaysProvisionResponseLocal = source.barclaysProvisionResponseLocal();
    }
    @Override
    public IncreaseTab.Builder setAmountToPay(ClassMoney amountToPay) {
      this.amountToPay = amountToPay;
      return this;
    }
    @Override
    public IncreaseTab.Builder setBarclaysProvisionResponseLocal(@Nullable BarclaysProvisionResponseLocal barclaysProvisionResponseLocal) {
      this.barclaysProvisionResponseLocal = barclaysProvisionResponseLocal;
      return this;
    }
    @Override
    public IncreaseTab.Builder setConfirmDuplicate(Boolean confirmDuplicate) {
      this.confirmDuplicate = confirmDuplicate;
      return this;
    }
    @Override
    public IncreaseTab.Builder setCvc(String cvc) {
      this.cvc = cvc;
      return this;
    }
    @Override
    public IncreaseTab.Builder setPaymentContext(PaymentContext paymentContext) {
      this.paymentContext = paymentContext;
      return this;
    }
    @Override
    public IncreaseTab.Builder setProvisionResponseLocal(@Nullable BarTabsProvisionResponseLocal provisionResponseLocal) {
      this.provisionResponseLocal = provisionResponseLocal;
      return this;
    }
    @Override
    public IncreaseTab.Builder setServiceToPay(ClassMoney serviceToPay) {
      this.serviceToPay = serviceToPay;
      return this;
    }
    @Override
    public IncreaseTab.Builder setTipToPay(ClassTip tipToPay) {
      this.tipToPay = tipToPay;
      return this;
    }
    @Override
    public IncreaseTab.Builder setUserPaymentCardId(Integer userPaymentCardId) {
      this.userPaymentCardId = userPaymentCardId;
      return this;
    }
    @Override
    public IncreaseTab build() {
      // Builds a space-separated list of every required field that is still null, so a single
      // exception names all the gaps. For example, with amountToPay and cvc unset, the message is
      // "Missing required properties: amountToPay cvc".
      String missing = "";
      if (this.amountToPay == null) {
        missing += " amountToPay";
      }
      if (this.serviceToPay == null) {
        missing += " serviceToPay";
      }
      if (this.tipToPay == null) {
        missing += " tipToPay";
      }
      if (this.userPaymentCardId == null) {
        missing += " userPaymentCardId";
      }
      if (this.confirmDuplicate == null) {
        missing += " confirmDuplicate";
      }
      if (this.cvc == null) {
        missing += " cvc";
      }
      if (this.paymentContext == null) {
        missing += " paymentContext";
      }
      // The two provision responses are not checked here, so they may be left unset and end up
      // null.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_IncreaseTab(
          this.amountToPay,
          this.serviceToPay,
          this.tipToPay,
          this.userPaymentCardId,
          this.confirmDuplicate,
          this.cvc,
          this.paymentContext,
          this.provisionResponseLocal,
          this.barclaysProvisionResponseLocal);
    }
  }

}
