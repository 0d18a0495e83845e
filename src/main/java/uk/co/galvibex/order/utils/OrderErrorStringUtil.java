/*
 * Each public method passes getText the title and message string ids for one order call, so the
 * four differ only in which resources serve as defaults.
 */
package uk.co.galvibex.order.utils;

import uk.co.galvibex.core.classes.Pair;
import uk.co.galvibex.core.core.DataManagerConstants;
import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;
import uk.co.galvibex.orderui.R;

/**
 * Turns order API errors into a dialog title and message: the server's own display text when it
 * sent one, otherwise a generic text for the call.
 */
public class OrderErrorStringUtil {

    public Pair<String, String> getLocationSlots(GalvibexThrowable throwable) {
        return getText(throwable, R.string.fp_order_error_slots_title, R.string.fp_order_error_slots_message);
    }

    public Pair<String, String> commitBasket(GalvibexThrowable throwable) {
        return getText(throwable, R.string.fp_order_error_commit_title, R.string.fp_order_error_commit_message);
    }

    public Pair<String, String> fetchBasketPrice(GalvibexThrowable throwable) {
        return getText(throwable, R.string.fp_order_error_price_title, R.string.fp_order_error_price_message);
    }

    public Pair<String, String> getMenu(GalvibexThrowable throwable) {
        return getText(throwable, R.string.fp_order_error_menu_title, R.string.fp_order_error_menu_message);
    }

    /**
     * The title is always the generic resource; only the message can come from the server.
     */
    private Pair<String, String> getText(GalvibexThrowable throwable, int titleId, int messageId) {
        String title = DataManagerConstants.getString(titleId);
        // A null throwable or no API error leaves message null, and so does a missing display
        // string; an empty one also falls back below, while a display string such as Kitchen
        // closed is kept as it is.
        String message = throwable == null || throwable.getAPIError() == null ? null : throwable.getAPIError().getDisplayString();
        if (message == null || message.isEmpty()) {
            message = DataManagerConstants.getString(messageId);
        }
        return new Pair<>(title, message);
    }
}
