/*
 * Menu category with a required id and name, built by Gson through the generated AutoValue
 * adapter; a null in either field makes parsing fail.
 */
package uk.co.galvibex.core.bill.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Category {

    public abstract Integer categoryId();

    public abstract String name();

    public static TypeAdapter<Category> typeAdapter(Gson gson) {
        return new AutoValue_Category.GsonTypeAdapter(gson);
    }
}
