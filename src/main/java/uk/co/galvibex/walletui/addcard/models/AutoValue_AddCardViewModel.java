/*
 * Immutable value holder for the add-card screen's starting state: the type ids of cards that are
 * not accepted, an optional prefilled card number and expiry date, and whether temporary cards are
 * allowed. The constructor rejects a null list or flag but accepts a null number or expiry. equals
 * and hashCode use all four values, and two null strings count as equal.
 */
package uk.co.galvibex.walletui.addcard.models;

import androidx.annotation.Nullable;

import java.util.List;

public final class AutoValue_AddCardViewModel extends AddCardViewModel {

  private final List<Integer> unacceptedCards;

  private final String cardNumber;

  private final String expiryDate;

  private final Boolean allowTempCards;

  public AutoValue_AddCardViewModel(
      List<Integer> unacceptedCards,
      @Nullable String cardNumber,
      @Nullable String expiryDate,
      Boolean allowTempCards) {
    if (unacceptedCards == null) {
      throw new NullPointerException("Null unacceptedCards");
    }
    // The caller's list is kept as is rather than copied, so later changes to it show through
    // unacceptedCards().
    this.unacceptedCards = unacceptedCards;
    this.cardNumber = cardNumber;
    this.expiryDate = expiryDate;
    if (allowTempCards == null) {
      throw new NullPointerException("Null allowTempCards");
    }
    this.allowTempCards = allowTempCards;
  }

  @Override
  public Boolean allowTempCards() {
    return allowTempCards;
  }

  @Override
  @Nullable
  public String cardNumber() {
    return cardNumber;
  }

  @Override
  public String toString() {
    return "AddCardViewModel{"
        + "unacceptedCards=" + unacceptedCards + ", "
        + "cardNumber=" + cardNumber + ", "
        + "expiryDate=" + expiryDate + ", "
        + "allowTempCards=" + allowTempCards
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AddCardViewModel) {
      AddCardViewModel that = (AddCardViewModel) o;
      // Values are read through the other object's accessors rather than its fields, so any
      // AddCardViewModel with equal values matches, not only this class.
      return (this.unacceptedCards.equals(that.unacceptedCards()))
           && ((this.cardNumber == null) ? (that.cardNumber() == null) : this.cardNumber.equals(that.cardNumber()))
           && ((this.expiryDate == null) ? (that.expiryDate() == null) : this.expiryDate.equals(that.expiryDate()))
           && (this.allowTempCards.equals(that.allowTempCards()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each value is mixed in by multiplying by 1000003 and then XOR-ing in its hash, with a null
    // string adding 0; int overflow simply wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= unacceptedCards.hashCode();
    h$ *= 1000003;
    h$ ^= (cardNumber == null) ? 0 : cardNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (expiryDate == null) ? 0 : expiryDate.hashCode();
    h$ *= 1000003;
    h$ ^= allowTempCards.hashCode();
    return h$;
  }

  @Override
  public List<Integer> unacceptedCards() {
    return unacceptedCards;
  }

  @Override
  @Nullable
  public String expiryDate() {
    return expiryDate;
  }

}
