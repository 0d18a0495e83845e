/*
 * Pairs a Bill with the pusherDetails and realtimeToken that came alongside it, as one immutable
 * value. All three are required. equals, hashCode and toString cover the three fields, and the
 * pusherDetails accessor carries the Gson name "pusher".
 */
package uk.co.galvibex.core.bill.models;

import com.google.gson.annotations.SerializedName;

import uk.co.galvibex.core.pusher.models.PusherDetails;

public abstract class $AutoValue_BillAndPusherChannel extends BillAndPusherChannel {

  private final Bill bill;

  private final PusherDetails pusherDetails;

  private final String realtimeToken;

  /**
   * Checks bill, pusherDetails and realtimeToken in that order and throws NullPointerException
   * naming the first null.
   */
  public $AutoValue_BillAndPusherChannel(
      Bill bill,
      PusherDetails pusherDetails,
      String realtimeToken) {
    if (bill == null) {
      throw new NullPointerException("Null bill");
    }
    this.bill = bill;
    if (pusherDetails == null) {
      throw new NullPointerException("Null pusherDetails");
    }
    this.pusherDetails = pusherDetails;
    if (realtimeToken == null) {
      throw new NullPointerException("Null realtimeToken");
    }
    this.realtimeToken = realtimeToken;
  }

  @Override
  public Bill bill() {
    return bill;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any BillAndPusherChannel implementation, comparing through its accessors; the bill
    // comparison uses Bill's own equals.
    if (o instanceof BillAndPusherChannel) {
      BillAndPusherChannel that = (BillAndPusherChannel) o;
      return this.bill.equals(that.bill())
          && this.pusherDetails.equals(that.pusherDetails())
          && this.realtimeToken.equals(that.realtimeToken());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR steps as Bill over the three fields, so equal
    // values hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= bill.hashCode();
    h$ *= 1000003;
    h$ ^= pusherDetails.hashCode();
    h$ *= 1000003;
    h$ ^= realtimeToken.hashCode();
    return h$;
  }

  @SerializedName("pusher")
  @Override
  public PusherDetails pusherDetails() {
    return pusherDetails;
  }

  @Override
  public String realtimeToken() {
    return realtimeToken;
  }

  @Override
  public String toString() {
    return "BillAndPusherChannel{"
        + "bill=" + bill + ", "
        + "pusherDetails=" + pusherDetails + ", "
        + "realtimeToken=" + realtimeToken
        + "}";
  }

}
