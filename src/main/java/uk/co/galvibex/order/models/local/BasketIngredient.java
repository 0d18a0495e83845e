/*
 * Common view of an ingredient in its frozen and editable forms; build() gives the frozen form and
 * builder() an editable copy, as each subclass implements them.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;

import java.util.List;

import uk.co.galvibex.order.models.response.IngredientResponse;

/**
 * An ingredient with its modifier groups.
 */
public abstract class BasketIngredient implements Parcelable {

  public abstract IngredientResponse ingredient();

  public abstract List<BasketModifier> modifiers();

  public abstract BasketIngredient build();

  public abstract BasketIngredient builder();
}
