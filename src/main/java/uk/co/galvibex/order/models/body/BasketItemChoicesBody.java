/*
 * Pairs a modifier group id with the ids of the options chosen in it, in the order given, and
 * supplies the Gson adapter for that shape.
 */
package uk.co.galvibex.order.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class BasketItemChoicesBody {

    public static BasketItemChoicesBody create(Integer id, List<Integer> choice) {
        return new AutoValue_BasketItemChoicesBody(id, choice);
    }


    public abstract Integer id();

    public abstract List<Integer> choice();

    public static TypeAdapter<BasketItemChoicesBody> typeAdapter(Gson gson) {
        return new AutoValue_BasketItemChoicesBody.GsonTypeAdapter(gson);
    }
}
