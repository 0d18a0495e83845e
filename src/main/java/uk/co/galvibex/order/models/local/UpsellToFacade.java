/*
 * Leaf of the upsell facade tree: one UpsellToResponse paired with a list of BasketItem objects
 * supplied by the caller of create.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import java.util.List;
import uk.co.galvibex.order.models.response.UpsellToResponse;

public abstract class UpsellToFacade implements Parcelable {

    public static UpsellToFacade create(UpsellToResponse upsellTo, List<BasketItem> items) {
        return new AutoValue_UpsellToFacade(upsellTo, items);
    }


    public abstract List<BasketItem> items();

    public abstract UpsellToResponse upsellTo();
}
