/*
 * An upsell offer: texts, type, priority and gallery, the UpsellTriggerOnResponse conditions in
 * triggerOn and the UpsellActionsResponse entries in actions; UpsellFacade pairs it with an
 * OrderUpsellFacade.
 */
package uk.co.galvibex.order.models.response;

import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.business.models.Gallery;

public abstract class UpsellResponse implements Parcelable {

    public abstract Integer id();

    public abstract String title();

    public abstract String confirmText();

    public abstract String rejectText();

    public abstract String description();

    public abstract String type();

    public abstract Integer priority();

    public abstract List<UpsellTriggerOnResponse> triggerOn();

    public abstract List<UpsellActionsResponse> actions();

    public abstract Gallery gallery();

    public static TypeAdapter<UpsellResponse> typeAdapter(Gson gson) {
        return new AutoValue_UpsellResponse.GsonTypeAdapter(gson);
    }
}
