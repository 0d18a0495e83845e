/*
 * Holds a location's slot data from a response: an optional default slot, a timezone string, a
 * wait time and the list of SlotResponse entries. Only defaultSlot may be null; the constructor
 * throws NullPointerException for the other three, so equals and hashCode need a null branch for
 * that one field alone.
 */
package uk.co.galvibex.order.models.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class $$AutoValue_LocationSlotsResponse extends LocationSlotsResponse {

  /**
   * May hold null; toString then prints defaultSlot=null.
   */
  private final Long defaultSlot;
  private final String timezone;
  private final Long waitTime;
  private final List<SlotResponse> orderSlots;

  public $$AutoValue_LocationSlotsResponse(
      @Nullable Long defaultSlot,
      String timezone,
      Long waitTime,
      List<SlotResponse> orderSlots) {
    this.defaultSlot = defaultSlot;
    if (timezone == null) {
      throw new NullPointerException("Null timezone");
    }
    this.timezone = timezone;
    if (waitTime == null) {
      throw new NullPointerException("Null waitTime");
    }
    this.waitTime = waitTime;
    if (orderSlots == null) {
      throw new NullPointerException("Null orderSlots");
    }
    this.orderSlots = orderSlots;
  }

  /**
   * The JSON key is default, a Java keyword that cannot be a method name, so SerializedName gives
   * this property that key while the accessor is called defaultSlot.
   */
  @SerializedName("default")
  @Nullable
  @Override
  public Long defaultSlot() {
    return defaultSlot;
  }

  @Override
  public String timezone() {
    return timezone;
  }

  @Override
  public Long waitTime() {
    return waitTime;
  }

  @Override
  public List<SlotResponse> orderSlots() {
    return orderSlots;
  }

  @Override
  public String toString() {
    return "LocationSlotsResponse{"
        + "defaultSlot=" + defaultSlot + ", "
            + "timezone=" + timezone + ", "
            + "waitTime=" + waitTime + ", "
            + "orderSlots=" + orderSlots
            + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LocationSlotsResponse) {
      LocationSlotsResponse that = (LocationSlotsResponse) o;
      // Two null default slots count as equal and a null on one side only is unequal; the other
      // three fields are compared directly because they cannot be null.
      return (this.defaultSlot == null ? that.defaultSlot() == null : this.defaultSlot.equals(that.defaultSlot()))
          && (this.timezone.equals(that.timezone()))
          && (this.waitTime.equals(that.waitTime()))
          && (this.orderSlots.equals(that.orderSlots()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null default slot contributes 0, in line with equals treating two nulls as equal.
    h ^= (defaultSlot == null) ? 0 : this.defaultSlot.hashCode();
    h *= 1000003;
    h ^= this.timezone.hashCode();
    h *= 1000003;
    h ^= this.waitTime.hashCode();
    h *= 1000003;
    h ^= this.orderSlots.hashCode();
    return h;
  }

}
