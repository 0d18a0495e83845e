/*
 * Concrete AddCreditCardBody holding nine card fields; its constructor passes them to its parent,
 * and its two with methods return altered copies. Each copy reads every other field through this
 * instance's accessors and replaces just one token, leaving the receiver unchanged. For example,
 * withCybersourceToken(t) yields a body matching this one in every field except cybersourceToken.
 */
package uk.co.galvibex.wallet.models.body;

public final class AutoValue_AddCreditCardBody extends $AutoValue_AddCreditCardBody {

  public AutoValue_AddCreditCardBody(
      String firstSixDigits,
      String lastFourDigits,
      String expiryMonth,
      String expiryYear,
      String cardName,
      String cybersourceToken,
      String cybersourceStagingToken,
      Boolean isDefault,
      Boolean isSavedForLater) {
    super(
        firstSixDigits,
        lastFourDigits,
        expiryMonth,
        expiryYear,
        cardName,
        cybersourceToken,
        cybersourceStagingToken,
        isDefault,
        isSavedForLater);
  }

  @Override
  public final AddCreditCardBody withCybersourceToken(String cybersourceToken) {
    return new AutoValue_AddCreditCardBody(
        this.firstSixDigits(),
        this.lastFourDigits(),
        this.expiryMonth(),
        this.expiryYear(),
        this.cardName(),
        cybersourceToken,
        this.cybersourceStagingToken(),
        this.isDefault(),
        this.isSavedForLater());
  }

  /**
   * Mirrors withCybersourceToken but swaps the staging token, keeping the main token as it is.
   */
  @Override
  public final AddCreditCardBody withCybersourceStagingToken(String cybersourceStagingToken) {
    return new AutoValue_AddCreditCardBody(
        this.firstSixDigits(),
        this.lastFourDigits(),
        this.expiryMonth(),
        this.expiryYear(),
        this.cardName(),
        this.cybersourceToken(),
        cybersourceStagingToken,
        this.isDefault(),
        this.isSavedForLater());
  }
}
