/*
 * Holds the UpsellToFacade entries of one action, in the same nesting as
 * UpsellActionsResponse.upsellTo().
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import java.util.List;

public abstract class UpsellActionsFacade implements Parcelable {

    public static UpsellActionsFacade create(List<UpsellToFacade> upsellToFacade) {
        return new AutoValue_UpsellActionsFacade(upsellToFacade);
    }


    public abstract List<UpsellToFacade> upsellToFacade();
}
