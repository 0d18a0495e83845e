/*
 * Top of the upsell facade tree: pairs the server's UpsellResponse with an OrderUpsellFacade whose
 * UpsellToFacade leaves carry basket items.
 */
package uk.co.galvibex.order.models.local;

import android.os.Parcelable;
import uk.co.galvibex.order.models.response.UpsellResponse;

public abstract class UpsellFacade implements Parcelable {

    public static UpsellFacade create(UpsellResponse upsell, OrderUpsellFacade upsellFacade) {
        return new AutoValue_UpsellFacade(upsell, upsellFacade);
    }


    public abstract UpsellResponse upsell();

    public abstract OrderUpsellFacade upsellFacade();
}
