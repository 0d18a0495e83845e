/*
 * Holds eight required Double values for a tab user, with value-based toString, equals and
 * hashCode. The constructor rejects any null with a NullPointerException naming that field,
 * checking in parameter order. As a result every accessor returns a non-null Double, and equals
 * and hashCode can call methods on every field without guards. No arithmetic links the values, so
 * any relation among them is up to whoever builds the object.
 */
package uk.co.galvibex.bartabs.models.response;

/**
 * Abstract: the eight values live here, and a subclass supplies the instance.
 */
public abstract class $AutoValue_TabUserValues extends TabUserValues {

  private final Double toPayExcludingTip;

  private final Double toPayTip;

  private final Double toPayService;

  private final Double spentExcludingTip;

  private final Double spentService;

  private final Double spentTip;

  private final Double authed;

  private final Double remaining;

  /**
   * All eight parameters share the type Double, so a swapped pair of arguments compiles and shows
   * up only in the stored values.
   */
  public $AutoValue_TabUserValues(
      Double toPayExcludingTip,
      Double toPayTip,
      Double toPayService,
      Double spentExcludingTip,
      Double spentService,
      Double spentTip,
      Double authed,
      Double remaining) {
    // toPayExcludingTip is checked first, so if several arguments are null the message names the
    // earliest one in this order.
    if (toPayExcludingTip == null) {
      throw new NullPointerException("Null toPayExcludingTip");
    }
    this.toPayExcludingTip = toPayExcludingTip;
    if (toPayTip == null) {
      throw new NullPointerException("Null toPayTip");
    }
    this.toPayTip = toPayTip;
    if (toPayService == null) {
      throw new NullPointerException("Null toPayService");
    }
    this.toPayService = toPayService;
    if (spentExcludingTip == null) {
      throw new NullPointerException("Null spentExcludingTip");
    }
    this.spentExcludingTip = spentExcludingTip;
    if (spentService == null) {
      throw new NullPointerException("Null spentService");
    }
    this.spentService = spentService;
    if (spentTip == null) {
      throw new NullPointerException("Null spentTip");
    }
    this.spentTip = spentTip;
    if (authed == null) {
      throw new NullPointerException("Null authed");
    }
    this.authed = authed;
    if (remaining == null) {
      throw new NullPointerException("Null remaining");
    }
    this.remaining = remaining;
  }

  @Override
  public Double toPayExcludingTip() {
    return toPayExcludingTip;
  }

  @Override
  public Double toPayTip() {
    return toPayTip;
  }

  @Override
  public Double toPayService() {
    return toPayService;
  }

  @Override
  public Double spentExcludingTip() {
    return spentExcludingTip;
  }

  @Override
  public Double spentService() {
    return spentService;
  }

  @Override
  public Double spentTip() {
    return spentTip;
  }

  @Override
  public Double authed() {
    return authed;
  }

  @Override
  public Double remaining() {
    return remaining;
  }

  @Override
  public String toString() {
    return "TabUserValues{"
         + "toPayExcludingTip=" + toPayExcludingTip + ", "
         + "toPayTip=" + toPayTip + ", "
         + "toPayService=" + toPayService + ", "
         + "spentExcludingTip=" + spentExcludingTip + ", "
         + "spentService=" + spentService + ", "
         + "spentTip=" + spentTip + ", "
         + "authed=" + authed + ", "
         + "remaining=" + remaining
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TabUserValues) {
      TabUserValues that = (TabUserValues) o;
      // Compares through the other object's accessors, so any TabUserValues with the same numbers
      // matches. Boxed Double.equals compares bit patterns, so 0.0 and -0.0 are unequal and NaN
      // equals NaN. Values that differ only by rounding, such as 0.1 + 0.2 against 0.3, are also
      // unequal.
      return this.toPayExcludingTip.equals(that.toPayExcludingTip())
           && this.toPayTip.equals(that.toPayTip())
           && this.toPayService.equals(that.toPayService())
           && this.spentExcludingTip.equals(that.spentExcludingTip())
           && this.spentService.equals(that.spentService())
           && this.spentTip.equals(that.spentTip())
           && this.authed.equals(that.authed())
           && this.remaining.equals(that.remaining());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then multiplies by 1000003 and XORs in each field's hash, with overflow
    // wrapping. Double.hashCode also works on the bits, so it agrees with equals on the -0.0 and
    // NaN cases.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= toPayExcludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= toPayTip.hashCode();
    h$ *= 1000003;
    h$ ^= toPayService.hashCode();
    h$ *= 1000003;
    h$ ^= spentExcludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= spentService.hashCode();
    h$ *= 1000003;
    h$ ^= spentTip.hashCode();
    h$ *= 1000003;
    h$ ^= authed.hashCode();
    h$ *= 1000003;
    h$ ^= remaining.hashCode();
    return h$;
  }

}
