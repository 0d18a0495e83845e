/*
 * Holds the immutable values of a CreateTabBarclays request: a location id, tab name, optional
 * card id, duplicate-confirmation flag, payment context, limit amount and optional
 * BarclaysProvisionResponseLocal, with no cvc. The constructor rejects null for all values except
 * cardId and provisionResponseLocal, which lets accessors, equals and hashCode use the required
 * fields without null checks. The nested Builder fills values through chained setters or copies
 * them from an existing instance. Its build method checks the five required ones before calling
 * the AutoValue_CreateTabBarclays constructor, because this class is abstract.
 */
package uk.co.galvibex.bartabs.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.local.BarclaysProvisionResponseLocal;
import uk.co.galvibex.core.payments.models.local.PaymentContext;

public abstract class $AutoValue_CreateTabBarclays extends CreateTabBarclays {
    
    
  /**
   * Required, as are tabName, confirmDuplicate, paymentContext and limitAmount; only cardId and
   * provisionResponseLocal may be null.
   */
  private final Integer locationId;

  /**
   * Placed above the field it returns, which Java allows because member order inside a class does
   * not matter.
   */
  @Nullable
  @Override
  public Integer cardId() {
    return cardId;
  }

  @Override
  public Boolean confirmDuplicate() {
    return confirmDuplicate;
  }

    
    
  private final String tabName;
    
    
  /**
   * Optional; a null here is kept as is and compared as its own value in equals and hashCode.
   */
  private final Integer cardId;
    
    
  private final Boolean confirmDuplicate;
    
    
  private final PaymentContext paymentContext;
    
    
  private final ClassMoney limitAmount;
    
    
  private final BarclaysProvisionResponseLocal provisionResponseLocal;

  /**
   * Validates the required arguments in parameter order and stops at the first null one with a
   * NullPointerException naming it. cardId and provisionResponseLocal are stored unchecked.
   */
  public $AutoValue_CreateTabBarclays(
      final Integer locationId,
      final String tabName,
    @Nullable
    final Integer cardId,
      final Boolean confirmDuplicate,
      final PaymentContext paymentContext,
      final ClassMoney limitAmount,
    @Nullable
    final BarclaysProvisionResponseLocal provisionResponseLocal) {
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

  @Override
  public String toString() {
    return "CreateTabBarclays{"
         + "locationId=" + locationId + ", "
         + "tabName=" + tabName + ", "
         + "cardId=" + cardId + ", "
         + "confirmDuplicate=" + confirmDuplicate + ", "
         + "paymentContext=" + paymentContext + ", "
         + "limitAmount=" + limitAmount + ", "
         + "provisionResponseLocal=" + provisionResponseLocal
        + "}";
  }

  /**
   * Matches any CreateTabBarclays through its accessors; for the two nullable values, null equals
   * only null. A CreateTab is never equal here, since it fails the instanceof test.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CreateTabBarclays) {
      final CreateTabBarclays that = (CreateTabBarclays) o;
      return (this.locationId.equals(that.locationId()))
           && (this.tabName.equals(that.tabName()))
           && ((this.cardId == null) ? (that.cardId() == null) : this.cardId.equals(that.cardId()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.paymentContext.equals(that.paymentContext()))
           && (this.limitAmount.equals(that.limitAmount()))
           && ((this.provisionResponseLocal == null) ? (that.provisionResponseLocal() == null) : this.provisionResponseLocal.equals(that.provisionResponseLocal()));
    }
    return false;
  }

  /**
   * Mixes the seven values in declaration order by multiplying by 1000003 and XOR-ing each hash,
   * with 0 standing in for a null cardId or provisionResponseLocal. This keeps it consistent with
   * equals.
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
  public BarclaysProvisionResponseLocal provisionResponseLocal() {
    return provisionResponseLocal;
  }

  /**
   * Holds values without checks until build; setters accept null and return this for chaining.
   */
  public static final class Builder extends CreateTabBarclays.Builder {
    private Integer locationId;
    private String tabName;
    private Integer cardId;
    private Boolean confirmDuplicate;
    private PaymentContext paymentContext;
    private ClassMoney limitAmount;
    private BarclaysProvisionResponseLocal provisionResponseLocal;
    public Builder() {
    }
    /**
     * Starts from every value of source, so changing one property and rebuilding leaves source
     * untouched.
     */
    public Builder(CreateTabBarclays source) {
      this.locationId = source.locationId();
      this.tabName = source.tabName();
      this.cardId = source.cardId();
      this.confirmDuplicate = source.confirmDuplicate();
      this.paymentContext = source.paymentContext();
      this.limitAmount = source.limitAmount();
      this.provisionResponseLocal = source.provisionResponseLocal();
    }
    @Override
    public CreateTabBarclays.Builder setLocationId(Integer locationId) {
      this.locationId = locationId;
      return this;
    }
    @Override
    public CreateTabBarclays.Builder setTabName(String tabName) {
      this.tabName = tabName;
      return this;
    }
    @Override
    public CreateTabBarclays.Builder setCardId(@Nullable Integer cardId) {
      this.cardId = cardId;
      return this;
    }
    @Override
    public CreateTabBarclays.Builder setConfirmDuplicate(Boolean confirmDuplicate) {
      this.confirmDuplicate = confirmDuplicate;
      return this;
    }
    @Override
    public CreateTabBarclays.Builder setPaymentContext(PaymentContext paymentContext) {
      this.paymentContext = paymentContext;
      return this;
    }
    @Override
    public CreateTabBarclays.Builder setLimitAmount(ClassMoney limitAmount) {
      this.limitAmount = limitAmount;
      return this;
    }
    @Override
    public CreateTabBarclays.Builder setProvisionResponseLocal(@Nullable BarclaysProvisionResponseLocal provisionResponseLocal) {
      this.provisionResponseLocal = provisionResponseLocal;
      return this;
    }
    /**
     * Appends the name of each unset required property and throws one IllegalStateException
     * listing them all. For example, a builder with only tabName set reports "Missing required
     * properties: locationId confirmDuplicate paymentContext limitAmount".
     */
    @Override
    public CreateTabBarclays build() {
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
      if (paymentContext == null) {
        missing += " paymentContext";
      }
      if (limitAmount == null) {
        missing += " limitAmount";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CreateTabBarclays(
          this.locationId,
          this.tabName,
          this.cardId,
          this.confirmDuplicate,
          this.paymentContext,
          this.limitAmount,
          this.provisionResponseLocal);
    }
  }

}
