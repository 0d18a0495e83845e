/*
 * Immutable value holder for the choose-card screen, carrying the card list, an optional location
 * and a default selected card. The constructor rejects null for the list and the default card, and
 * equals, hashCode and toString cover all three fields, with location the only one allowed to be
 * null.
 */
package uk.co.galvibex.walletui.choosecard.models;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import uk.co.galvibex.core.business.models.persistance.LocationEntity;
import uk.co.galvibex.core.classes.CreditCard;

public final class AutoValue_ChooseCardViewModel extends ChooseCardViewModel {

  private final List<CreditCard> creditCards;

  @Nullable
  private final LocationEntity location;

  private final Integer getDefaultSelectedCard;

  public AutoValue_ChooseCardViewModel(
      final List<CreditCard> creditCards,
      @Nullable final LocationEntity location,
      final Integer getDefaultSelectedCard) {
    // A null card list or null default card throws NullPointerException with the field name in the
    // message, so accessors other than location() never return null.
    Objects.requireNonNull(creditCards, "Null creditCards");
    this.creditCards = creditCards;
    this.location = location;
    Objects.requireNonNull(getDefaultSelectedCard, "Null getDefaultSelectedCard");
    this.getDefaultSelectedCard = getDefaultSelectedCard;
  }

  @Override
  public List<CreditCard> creditCards() {
    return creditCards;
  }

  @Nullable
  @Override
  public LocationEntity location() {
    return location;
  }

  @Override
  public Integer getDefaultSelectedCard() {
    return getDefaultSelectedCard;
  }

  @Override
  public String toString() {
    return "ChooseCardViewModel{"
        + "creditCards=" + creditCards + ", "
        + "location=" + location + ", "
        + "getDefaultSelectedCard=" + getDefaultSelectedCard
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // Any ChooseCardViewModel implementation can be equal to this one, because the other side is
    // compared through its accessors rather than its fields.
    if (o instanceof ChooseCardViewModel) {
      ChooseCardViewModel that = (ChooseCardViewModel) o;
      return this.creditCards.equals(that.creditCards())
          && (this.location == null ? that.location() == null : this.location.equals(that.location()))
          && this.getDefaultSelectedCard.equals(that.getDefaultSelectedCard());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field's hash is folded in after multiplying by 1000003, so field order matters and a
    // null location contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= creditCards.hashCode();
    h *= 1000003;
    h ^= (location == null) ? 0 : location.hashCode();
    h *= 1000003;
    h ^= getDefaultSelectedCard.hashCode();
    return h;
  }
}
