/*
 * Order menus reply for one order type: the menus, the ids in menusAvailable, and withMenus to get
 * the same reply with a replaced menu list.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class OrderMenusResponse {

    public abstract OrderMenusResponse withMenus(List<OrderMenuResponse> menus);


    public abstract OrderTypeResponse orderType();

    public abstract List<OrderMenuResponse> menus();

    public abstract List<Integer> menusAvailable();

    public static TypeAdapter<OrderMenusResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderMenusResponse.GsonTypeAdapter(gson);
    }
}
