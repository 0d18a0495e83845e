/*
 * Implemented by the screen hosting the upsell dialogs, which report through it the items to add,
 * a refusal, or a plain close.
 */
package uk.co.galvibex.orderui.menu.dialogs;

import java.util.List;

import uk.co.galvibex.order.models.local.BasketItem;

/**
 * What the host of the upsell dialogs hears back: items to add, a "no thanks", or a close.
 */
public interface UpsellsCallback {

    void onAddUpsellItems(List<BasketItem> basketItems);

    void onUpsellRejected();

    void onUpsellDismissed();
}
