package uk.co.galvibex.order.models.local;

import uk.co.galvibex.order.models.response.PortionResponse;

/**
 * A chosen portion with its (editable or frozen) ingredient.
 */
public abstract class BasketPortion {

  public abstract PortionResponse portion();

  public abstract BasketIngredient ingredient();

  public abstract BasketPortion build();

  public abstract BasketPortion builder();
}
