/*
 * Base of a basket portion: a PortionResponse with the ingredient picked for it, plus build() and
 * builder() to switch between its two forms.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;

import uk.co.galvibex.order.models.response.PortionResponse;

/**
 * A chosen portion with its (editable or frozen) ingredient.
 */
public abstract class BasketPortion implements Parcelable {

  public abstract PortionResponse portion();

  public abstract BasketIngredient ingredient();

  public abstract BasketPortion build();

  public abstract BasketPortion builder();
}
