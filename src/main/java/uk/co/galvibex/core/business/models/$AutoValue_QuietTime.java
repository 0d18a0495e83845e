/*
 * Immutable value holding two non-null Integer minute counts, with equality, hashing and text
 * output based on both values. The constructor is the only place the fields are set, and it
 * rejects nulls.
 */
package uk.co.galvibex.core.business.models;

public abstract class $AutoValue_QuietTime extends QuietTime {

  private final Integer minsAfterClose;
  private final Integer minsBeforeOpen;

  public $AutoValue_QuietTime(
      Integer minsAfterClose,
      Integer minsBeforeOpen) {
    // Each null check throws NullPointerException naming the field, which is also what a JSON read
    // with neither a value nor a default ends in.
    if (minsAfterClose == null) {
      throw new NullPointerException("Null minsAfterClose");
    }
    this.minsAfterClose = minsAfterClose;
    if (minsBeforeOpen == null) {
      throw new NullPointerException("Null minsBeforeOpen");
    }
    this.minsBeforeOpen = minsBeforeOpen;
  }

  @Override
  public Integer minsAfterClose() {
    return minsAfterClose;
  }

  @Override
  public Integer minsBeforeOpen() {
    return minsBeforeOpen;
  }

  @Override
  public String toString() {
    return "QuietTime{"
        + "minsAfterClose=" + minsAfterClose + ", "
        + "minsBeforeOpen=" + minsBeforeOpen
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof QuietTime) {
      QuietTime that = (QuietTime) o;
      // Compares through the accessors, so any QuietTime subclass with equal values counts as
      // equal.
      return (this.minsAfterClose.equals(that.minsAfterClose()))
           && (this.minsBeforeOpen.equals(that.minsBeforeOpen()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in order, multiplies by 1000003 and XORs in the field's
    // hash; int overflow simply wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.minsAfterClose.hashCode();
    h$ *= 1000003;
    h$ ^= this.minsBeforeOpen.hashCode();
    return h$;
  }

}
