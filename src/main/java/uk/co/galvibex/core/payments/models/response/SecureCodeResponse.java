/*
 * Gson-mapped 3DS enrolment data: whether the card is enrolled, plus the page URL, return URL,
 * paReq and md values.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class SecureCodeResponse {

    /**
     * Required, so the generated constructor rejects JSON that lacks it.
     */
    public abstract Boolean enrolled();

    @Nullable
    public abstract String termUrl();

    @Nullable
    public abstract String ascUrl();

    @Nullable
    public abstract String paReq();

    @Nullable
    public abstract String md();

    public static TypeAdapter<SecureCodeResponse> typeAdapter(Gson gson) {
        return new AutoValue_SecureCodeResponse.GsonTypeAdapter(gson);
    }
}
