/*
 * Mutable builder for a basket portion. It pairs a portion with an ingredient builder, made either
 * from the portion response's ingredient or from an immutable portion's ingredient. build()
 * converts it back with BasketPortionImmutable.create.
 */
package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.PortionResponse;

public abstract class BasketPortionBuilder extends BasketPortion {

  public static BasketPortionBuilder create(PortionResponse portion) {
    return new AutoValue_BasketPortionBuilder(
        portion, BasketIngredientBuilder.create(portion.ingredient()));
  }

  public static BasketPortionBuilder create(BasketPortionImmutable basketPortion) {
    // Calls the stored ingredient's builder() to get an editable ingredient alongside the same
    // portion.
    return new AutoValue_BasketPortionBuilder(
        basketPortion.portion(),
        basketPortion.ingredient().builder()
    );
  }

  @Override public BasketPortion build() {
    return BasketPortionImmutable.create(this);
  }

  /**
   * A builder cannot produce another builder, so this always throws UnsupportedOperationException.
   */
  @Override public BasketPortion builder() {
    throw new UnsupportedOperationException("You cannot createSuccess Builder from Builder object");
  }
}
