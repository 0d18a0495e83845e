/*
 * Per-environment switches that CybersourceTokenizer reads to decide which tokens to request.
 */
package uk.co.galvibex.wallet.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * AutoValue parent written by hand (no annotation processor runs); the generated subclasses
 * next to it hold the fields and the Gson adapter.
 */
public abstract class CheckPaymentProviderStatusResponse {

    /**
     * Only Boolean.TRUE counts as on. The tokenizer treats null the same as false, as it does for
     * testcybersource.
     */
    public abstract Boolean cybersource();

    public abstract Boolean testcybersource();

    public static TypeAdapter<CheckPaymentProviderStatusResponse> typeAdapter(Gson gson) {
        return new AutoValue_CheckPaymentProviderStatusResponse.GsonTypeAdapter(gson);
    }
}
