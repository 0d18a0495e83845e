/*
 * Holds the confirm text, reject text, title and list of upsell targets for one upsell action in
 * final fields. The constructor rejects null for all four. Equality and hashing cover all four
 * values, so two instances built from equal values behave as the same key in a map or set. equals
 * accepts any UpsellActionsResponse and reads its values through the accessors.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_UpsellActionsResponse extends UpsellActionsResponse {

  private final String confirmText;

  private final String rejectText;

  private final String title;

  private final List<UpsellToResponse> upsellTo;

  /**
   * Checks run in parameter order, so when several arguments are null the message names only the
   * first. The list reference is stored as passed, so later changes to the caller's list show
   * through upsellTo().
   */
  public $$AutoValue_UpsellActionsResponse(
      String confirmText,
      String rejectText,
      String title,
      List<UpsellToResponse> upsellTo) {
    if (confirmText == null) {
      throw new NullPointerException("Null confirmText");
    }
    this.confirmText = confirmText;
    if (rejectText == null) {
      throw new NullPointerException("Null rejectText");
    }
    this.rejectText = rejectText;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (upsellTo == null) {
      throw new NullPointerException("Null upsellTo");
    }
    this.upsellTo = upsellTo;
  }

  @Override
  public String confirmText() {
    return confirmText;
  }

  @Override
  public String rejectText() {
    return rejectText;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public List<UpsellToResponse> upsellTo() {
    return upsellTo;
  }

  @Override
  public String toString() {
    return "UpsellActionsResponse{"
        + "confirmText=" + confirmText + ", "
        + "rejectText=" + rejectText + ", "
        + "title=" + title + ", "
        + "upsellTo=" + upsellTo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UpsellActionsResponse) {
      UpsellActionsResponse that = (UpsellActionsResponse) o;
      return (this.confirmText.equals(that.confirmText()))
           && (this.rejectText.equals(that.rejectText()))
           && (this.title.equals(that.title()))
           && (this.upsellTo.equals(that.upsellTo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and XOR-ing in that field's hash. Int
    // overflow wraps without error, and field order changes the result. Starting from 1, the first
    // step gives 1000003, and a confirmText of "A" (hash 65) turns that into 999938.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= confirmText.hashCode();
    h$ *= 1000003;
    h$ ^= rejectText.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= upsellTo.hashCode();
    return h$;
  }

}
