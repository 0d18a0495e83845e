/*
 * Value type for a tab's tip request, built by create and written to or read from JSON through the
 * Gson adapter that typeAdapter returns.
 */
package uk.co.galvibex.bartabs.models.body;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Tip request for a tab: a percentage tip, or a cash tip given at the bar.
 */
public abstract class AddTipBody {

    public static AddTipBody create(Double tip, Boolean cashTip) {
        return new AutoValue_AddTipBody(tip, cashTip);
    }

    public static TypeAdapter<AddTipBody> typeAdapter(Gson gson) {
        return new AutoValue_AddTipBody.GsonTypeAdapter(gson);
    }

    public abstract Double tip();

    public abstract Boolean cashTip();
}
