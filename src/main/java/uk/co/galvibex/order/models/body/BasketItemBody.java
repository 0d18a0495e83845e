/*
 * Converts a basket line into the request shape: the selected portion's id and one
 * BasketItemChoicesBody per modifier group. It also supplies its Gson adapter.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import java.util.ArrayList;
import uk.co.galvibex.order.models.local.BasketItem;
import uk.co.galvibex.order.models.local.BasketModifier;
import uk.co.galvibex.order.models.response.IngredientResponse;

public abstract class BasketItemBody {

    /**
     * A basket line as the API takes it: the chosen portion's id and, per modifier group, the ids
     * of the options chosen (set-menu groups' own groups follow their parent).
     */
    public static BasketItemBody create(BasketItem item) {
        List<BasketItemChoicesBody> choices = new ArrayList<>();
        // allChoices() walks the groups depth-first, so nested groups appear in the flat list
        // right after their parent group. A group with nothing chosen still sends its id with an
        // empty list.
        for (BasketModifier modifier : item.allChoices()) {
            List<Integer> choice = new ArrayList<>();
            for (IngredientResponse ingredient : modifier.choices()) {
                choice.add(ingredient.id());
            }
            choices.add(BasketItemChoicesBody.create(modifier.modifier().id(), choice));
        }
        // The top-level id sent is the portion's id, not the menu item's.
        return new AutoValue_BasketItemBody(item.selectedPortion().portion().id(), choices);
    }


    public abstract Integer id();

    public abstract List<BasketItemChoicesBody> choices();

    public static TypeAdapter<BasketItemBody> typeAdapter(Gson gson) {
        return new AutoValue_BasketItemBody.GsonTypeAdapter(gson);
    }
}
