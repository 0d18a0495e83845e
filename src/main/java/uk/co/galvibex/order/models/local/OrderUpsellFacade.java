/*
 * Wraps the list of UpsellActionsFacade entries for one upsell, the middle layer between
 * UpsellFacade and UpsellToFacade.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import java.util.List;

public abstract class OrderUpsellFacade implements Parcelable {

    public static OrderUpsellFacade create(List<UpsellActionsFacade> actionsFacade) {
        return new AutoValue_OrderUpsellFacade(actionsFacade);
    }


    public abstract List<UpsellActionsFacade> actionsFacade();
}
