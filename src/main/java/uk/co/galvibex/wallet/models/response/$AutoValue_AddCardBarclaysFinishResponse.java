/*
 * Provides the immutable single-field value behind AddCardBarclaysFinishResponse, holding a
 * CreditCard that must not be null. The class is abstract, so a concrete subclass passes the card
 * through this constructor. equals and hashCode both rely on CreditCard's own equals and hashCode.
 */
package uk.co.galvibex.wallet.models.response;

import uk.co.galvibex.core.classes.CreditCard;

public abstract class $AutoValue_AddCardBarclaysFinishResponse extends AddCardBarclaysFinishResponse {

  private final CreditCard card;

  public $AutoValue_AddCardBarclaysFinishResponse(
      CreditCard card) {
    if (card == null) {
      throw new NullPointerException("Null card");
    }
    this.card = card;
  }

  @Override
  public CreditCard card() {
    return card;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AddCardBarclaysFinishResponse) {
      AddCardBarclaysFinishResponse that = (AddCardBarclaysFinishResponse) o;
      return (this.card.equals(that.card()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field the hash is 1000003 ^ card.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.card.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AddCardBarclaysFinishResponse{"
        + "card=" + card
        + "}";
  }
}
