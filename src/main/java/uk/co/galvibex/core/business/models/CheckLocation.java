/*
 * Result of a location check parsed by Gson; locationPaymentDetails is required, so a response
 * lacking it fails in the generated AutoValue constructor.
 */
package uk.co.galvibex.core.business.models;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class CheckLocation {

    public abstract LocationPaymentDetails locationPaymentDetails();

    public static TypeAdapter<CheckLocation> typeAdapter(Gson gson) {
        return new AutoValue_CheckLocation.GsonTypeAdapter(gson);
    }
}
