/*
 * Concrete UpgradeCreditCardBody, the type that the JSON adapter's read returns, with copy methods
 * that swap one token. Each with method builds a new instance from the current accessors,
 * replacing only the named token, so the receiver is left unchanged.
 */
package uk.co.galvibex.wallet.models.body;

public final class AutoValue_UpgradeCreditCardBody extends $AutoValue_UpgradeCreditCardBody {

  public AutoValue_UpgradeCreditCardBody(
      Integer cardId,
      String cybersourceToken,
      String cybersourceStagingToken,
      String expiryMonth,
      String expiryYear) {
    super(
        cardId,
        cybersourceToken,
        cybersourceStagingToken,
        expiryMonth,
        expiryYear);
  }

  @Override
  public final UpgradeCreditCardBody withCybersourceToken(String cybersourceToken) {
    return new AutoValue_UpgradeCreditCardBody(
        this.cardId(),
        cybersourceToken,
        this.cybersourceStagingToken(),
        this.expiryMonth(),
        this.expiryYear());
  }

  /**
   * Only the staging token changes; cardId, the other token and both expiry values are copied.
   */
  @Override
  public final UpgradeCreditCardBody withCybersourceStagingToken(
      String cybersourceStagingToken) {
    return new AutoValue_UpgradeCreditCardBody(
        this.cardId(),
        this.cybersourceToken(),
        cybersourceStagingToken,
        this.expiryMonth(),
        this.expiryYear());
  }
}
