/*
 * Holds one slot entry from a response: a long slot value, an asap flag, display text and a count
 * of available orders, each required by the constructor. equals, hashCode and toString use all
 * four fields in that order.
 */
package uk.co.galvibex.order.models.response;

public abstract class $$AutoValue_SlotResponse extends SlotResponse {

  private final Long slot;
  private final Boolean asap;
  private final String displayTime;
  /**
   * availableOrders is not range-checked here, so zero or negative counts are accepted as given.
   */
  private final Integer availableOrders;

  public $$AutoValue_SlotResponse(
      Long slot,
      Boolean asap,
      String displayTime,
      Integer availableOrders) {
    // Checks run in parameter order, so the exception names the first null argument, for example
    // Null slot before Null asap.
    if (slot == null) {
      throw new NullPointerException("Null slot");
    }
    this.slot = slot;
    if (asap == null) {
      throw new NullPointerException("Null asap");
    }
    this.asap = asap;
    if (displayTime == null) {
      throw new NullPointerException("Null displayTime");
    }
    this.displayTime = displayTime;
    if (availableOrders == null) {
      throw new NullPointerException("Null availableOrders");
    }
    this.availableOrders = availableOrders;
  }

  @Override
  public Long slot() {
    return slot;
  }

  @Override
  public Boolean asap() {
    return asap;
  }

  @Override
  public String displayTime() {
    return displayTime;
  }

  @Override
  public Integer availableOrders() {
    return availableOrders;
  }

  @Override
  public String toString() {
    return "SlotResponse{"
        + "slot=" + slot + ", "
            + "asap=" + asap + ", "
            + "displayTime=" + displayTime + ", "
            + "availableOrders=" + availableOrders
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SlotResponse with equal values matches, whatever its concrete class.
    if (o instanceof SlotResponse) {
      SlotResponse that = (SlotResponse) o;
      return (this.slot.equals(that.slot()))
          && (this.asap.equals(that.asap()))
          && (this.displayTime.equals(that.displayTime()))
          && (this.availableOrders.equals(that.availableOrders()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003-then-XOR scheme; Long.hashCode folds the high and low 32 bits
    // together, so slot values differing only above bit 31 still change the result.
    int h = 1;
    h *= 1000003;
    h ^= this.slot.hashCode();
    h *= 1000003;
    h ^= this.asap.hashCode();
    h *= 1000003;
    h ^= this.displayTime.hashCode();
    h *= 1000003;
    h ^= this.availableOrders.hashCode();
    return h;
  }

}
