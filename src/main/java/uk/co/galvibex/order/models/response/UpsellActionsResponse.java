/*
 * One action of an upsell: title, confirm and reject texts, and the UpsellToResponse targets it
 * offers; UpsellActionsFacade mirrors its upsellTo list.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;

public abstract class UpsellActionsResponse implements Parcelable {

    public abstract String confirmText();

    public abstract String rejectText();

    public abstract String title();

    public abstract List<UpsellToResponse> upsellTo();

    public static TypeAdapter<UpsellActionsResponse> typeAdapter(Gson gson) {
        return new AutoValue_UpsellActionsResponse.GsonTypeAdapter(gson);
    }
}
