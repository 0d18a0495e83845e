/*
 * Carries a venue's service charge settings, read by Gson through typeAdapter.
 * withHasServiceCharge returns a copy with only that flag changed.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * The venue's service charge settings.
 */
public abstract class ServiceChargeOptions {

    /**
     * May be null, and unboxing null throws NullPointerException, so compare it with Boolean.TRUE.
     */
    @Nullable
    public abstract Boolean hasServiceCharge();

    public abstract Double serviceChargePercent();

    public abstract String serviceChargeMessage();

    public abstract Boolean allowExtraTip();

    public abstract ServiceChargeOptions withHasServiceCharge(Boolean hasServiceCharge);

    public static ServiceChargeOptions create(Boolean hasServiceCharge, Double serviceChargePercent,
                                              String serviceChargeMessage, Boolean allowExtraTip) {
        return new AutoValue_ServiceChargeOptions(hasServiceCharge, serviceChargePercent, serviceChargeMessage, allowExtraTip);
    }

    public static TypeAdapter<ServiceChargeOptions> typeAdapter(Gson gson) {
        return new $AutoValue_ServiceChargeOptions.GsonTypeAdapter(gson);
    }
}
