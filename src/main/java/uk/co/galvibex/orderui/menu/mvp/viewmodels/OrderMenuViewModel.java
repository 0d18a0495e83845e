/*
 * Bundles what the menu screen shows for a venue: its categories, its menu list and an
 * allergy-information URL, created through the single create factory.
 */
package uk.co.galvibex.orderui.menu.mvp.viewmodels;

import java.util.List;
import uk.co.galvibex.order.models.response.OrderCategoryResponse;
import uk.co.galvibex.order.models.response.OrderMenuResponse;

public abstract class OrderMenuViewModel {

    public static OrderMenuViewModel create(List<OrderCategoryResponse> categories, List<OrderMenuResponse> menu, String allergyInfoUrl) {
        return new AutoValue_OrderMenuViewModel(categories, menu, allergyInfoUrl);
    }


    public abstract List<OrderCategoryResponse> categories();

    public abstract List<OrderMenuResponse> menu();

    /**
     * This is passed through exactly as given to create, and nothing here checks it for null.
     */
    public abstract String allergyInfoUrl();
}
