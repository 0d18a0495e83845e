/*
 * Named price of a menu item with both name and amount required; BillMenuItem holds a nullable
 * list of these.
 */
package uk.co.galvibex.core.bill.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Price {

    public abstract String name();

    public abstract Double price();

    public static TypeAdapter<Price> typeAdapter(Gson gson) {
        return new AutoValue_Price.GsonTypeAdapter(gson);
    }
}
