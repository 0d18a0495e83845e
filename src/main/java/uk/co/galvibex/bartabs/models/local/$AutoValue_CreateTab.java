/*
 * Holds the immutable values of a CreateTab request: a location id, tab name, optional card id,
 * duplicate-confirmation flag, cvc, payment context, limit amount and optional provision response.
 * The constructor rejects null for every value except cardId and provisionResponseLocal, so
 * accessors return fields without checks and equals and hashCode dereference the required ones
 * directly. The nested Builder gathers values through chained setters, either from scratch or
 * copied from an existing CreateTab. Its build method reports every missing required value at once
 * and then calls the AutoValue_CreateTab constructor, since this class is abstract.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.bartabs.payments.BarTabsProvisionResponseLocal;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public abstract class $AutoValue_CreateTab extends CreateTab {
    
    
  /**
   * Required, like every field here except cardId and provisionResponseLocal; the constructor
   * refuses null for it.
   */
  private final Integer locationId;
    
    
  private final String tabName;
    
    
  /**
   * Optional and may be null; equals and hashCode treat null as a distinct value rather than
   * skipping it.
   */
  private final Integer cardId;
    
    
  private final Boolean confirmDuplicate;
    
    
  private final String cvc;
    
    
  private final PaymentContext paymentContext;
    
    
  private final ClassMoney limitAmount;
    
    
  /**
   * Optional; AutoValue_CreateTab.withProvisionResponseLocal produces a copy with only this value
   * replaced.
   */
  private final BarTabsProvisionResponseLocal provisionResponseLocal;

  public $AutoValue_CreateTab(
      final Integer locationId,
      final String tabName,
    @Nullable
    final Integer cardId,
      final Boolean confirmDuplicate,
      final String cvc,
      final PaymentContext paymentContext,
      final ClassMoney limitAmount,
    @Nullable
    final BarTabsProvisionResponseLocal provisionResponseLocal) {
    if (locationId == null) {
      throw new NullPointerException("Null locationId");
    }
    this.locationId = locationId;
    if (tabName == null) {
      throw new NullPointerException("Null tabName");
    }
    this.tabName = tabName;
    this.cardId = cardId;
    if (confirmDuplicate == null) {
      throw new NullPointerException("Null confirmDuplicate");
    }
    this.confirmDuplicate = confirmDuplicate;
    if (cvc == null) {
      throw new NullPointerException("Null cvc");
    }
    this.cvc = cvc;
    if (paymentContext == null) {
      throw new NullPointerException("Null paymentContext");
    }
    this.paymentContext = paymentContext;
    if (limitAmount == null) {
      throw new NullPointerException("Null limitAmount");
    }
    this.limitAmount = limitAmount;
    this.provisionResponseLocal = provisionResponseLocal;
  }

  @Nullable
  @Override
  public Integer cardId() {
    return cardId;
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
  public String toString() {
    return "CreateTab{"
         + "locationId=" + locationId + ", "
         + "tabName=" + tabName + ", "
         + "cardId=" + cardId + ", "
         + "confirmDuplicate=" + confirmDuplicate + ", "
         + "cvc=" + cvc + ", "
         + "paymentContext=" + paymentContext + ", "
         + "limitAmount=" + limitAmount + ", "
         + "provisionResponseLocal=" + provisionResponseLocal
        + "}";
  }

  /**
   * Accepts any CreateTab, not just this class, and reads the other side through its accessors.
   * Nullable values match only when both are null or both are equal, so tabs differing only by
   * cardId null versus 5 are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CreateTab) {
      final CreateTab that = (CreateTab) o;
      return (this.locationId.equals(that.locationId()))
           && (this.tabName.equals(that.tabName()))
           && ((this.cardId == null) ? (that.cardId() == null) : this.cardId.equals(that.cardId()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.cvc.equals(that.cvc()))
           && (this.paymentContext.equals(that.paymentContext()))
           && (this.limitAmount.equals(that.limitAmount()))
           && ((this.provisionResponseLocal == null) ? (that.provisionResponseLocal() == null) : this.provisionResponseLocal.equals(that.provisionResponseLocal()));
    }
    return false;
  }

  /**
   * Folds the eight values in declaration order by multiplying by 1000003 and then XOR-ing in each
   * hash, using 0 for a null cardId or provisionResponseLocal. It uses the same values as equals,
   * so equal objects get equal hashes.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.locationId.hashCode();
    h$ *= 1000003;
    h$ ^= this.tabName.hashCode();
    h$ *= 1000003;
    h$ ^= (cardId == null) ? 0 : this.cardId.hashCode();
    h$ *= 1000003;
    h$ ^= this.confirmDuplicate.hashCode();
    h$ *= 1000003;
    h$ ^= this.cvc.hashCode();
    h$ *= 1000003;
    h$ ^= this.paymentContext.hashCode();
    h$ *= 1000003;
    h$ ^= this.limitAmount.hashCode();
    h$ *= 1000003;
    h$ ^= (provisionResponseLocal == null) ? 0 : this.provisionResponseLocal.hashCode();
    return h$;
  }

  @Override
  public Integer locationId() {
    return locationId;
  }

  @Override
  public String tabName() {
    return tabName;
  }

  @Override
  public PaymentContext paymentContext() {
    return paymentContext;
  }

  @Override
  public ClassMoney limitAmount() {
    return limitAmount;
  }

  @Nullable
  @Override
  public BarTabsProvisionResponseLocal provisionResponseLocal() {
    return provisionResponseLocal;
  }

  /**
   * Mutable, with no checks until build: setters accept null for any property, and each returns
   * this so calls can be chained.
   */
  public static final class Builder extends CreateTab.Builder {
    private Integer locationId;
    private String tabName;
    private Integer cardId;
    private Boolean confirmDuplicate;
    private String cvc;
    private PaymentContext paymentContext;
    private ClassMoney limitAmount;
    private BarTabsProvisionResponseLocal provisionResponseLocal;
    public Builder() {
    }
    /**
     * Copies all eight values from source, so a caller can change a few properties and build a new
     * instance while source stays as it was.
     */
    public Builder(CreateTab source) {
      this.locationId = source.locationId();
      this.tabName = source.tabName();
      this.cardId = source.cardId();
      this.confirmDuplicate = source.confirmDuplicate();
      this.cvc = source.cvc();
      this.paymentContext = source.paymentContext();
      this.limitAmount = source.limitAmount();
      this.provisionResponseLocal = source.provisionResponseLocal();
    }
    @Override
    public CreateTab.Builder setLocationId(Integer locationId) {
      this.locationId = locationId;
      return this;
    }
    @Override
    public CreateTab.Builder setTabName(String tabName) {
      this.tabName = tabName;
      return this;
    }
    @Override
    public CreateTab.Builder setCardId(@Nullable Integer cardId) {
      this.cardId = cardId;
      return this;
    }
    @Override
    public CreateTab.Builder setConfirmDuplicate(Boolean confirmDuplicate) {
      this.confirmDuplicate = confirmDuplicate;
      return this;
    }
    @Override
    public CreateTab.Builder setCvc(String cvc) {
      this.cvc = cvc;
      return this;
    }
    @Override
    public CreateTab.Builder setPaymentContext(PaymentContext paymentContext) {
      this.paymentContext = paymentContext;
      return this;
    }
    @Override
    public CreateTab.Builder setLimitAmount(ClassMoney limitAmount) {
      this.limitAmount = limitAmount;
      return this;
    }
    @Override
    public CreateTab.Builder setProvisionResponseLocal(@Nullable BarTabsProvisionResponseLocal provisionResponseLocal) {
      this.provisionResponseLocal = provisionResponseLocal;
      return this;
    }
    /**
     * Collects the name of every unset required property before failing, so one message lists them
     * all. For example, with tabName and cvc unset it throws IllegalStateException "Missing
     * required properties: tabName cvc". Because build checks the same six properties, the
     * constructor's NullPointerException is not reached through the builder.
     */
    @Override
    public CreateTab build() {
      String missing = "";
      if (locationId == null) {
        missing += " locationId";
      }
      if (tabName == null) {
        missing += " tabName";
      }
      if (confirmDuplicate == null) {
        missing += " confirmDuplicate";
      }
      if (cvc == null) {
        missing += " cvc";
      }
      if (paymentContext == null) {
        missing += " paymentContext";
      }
      if (limitAmount == null) {
        missing += " limitAmount";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CreateTab(
          this.locationId,
          this.tabName,
          this.cardId,
          this.confirmDuplicate,
          this.cvc,
          this.paymentContext,
          this.limitAmount,
          this.provisionResponseLocal);
    }
  }

}
