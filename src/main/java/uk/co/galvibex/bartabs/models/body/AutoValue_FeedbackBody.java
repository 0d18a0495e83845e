/*
 * Concrete FeedbackBody whose withBillTabUserId builds a new instance with only billTabUserId
 * replaced, copying thumb and message from this one.
 */
package uk.co.galvibex.bartabs.models.body;

public final class AutoValue_FeedbackBody extends $AutoValue_FeedbackBody {

  public AutoValue_FeedbackBody(
      Integer billTabUserId,
      String thumb,
      String message) {
    super(billTabUserId, thumb, message);
  }

  @Override
  public final FeedbackBody withBillTabUserId(Integer billTabUserId) {
    return new AutoValue_FeedbackBody(billTabUserId, thumb(), message());
  }

}
