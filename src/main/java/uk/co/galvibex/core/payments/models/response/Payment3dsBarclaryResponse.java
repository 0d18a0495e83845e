/*
 * Gson-mapped description of a 3DS page: the page URL, which is required, and an optional return
 * URL.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class Payment3dsBarclaryResponse {

    public abstract String ascUrl();

    @Nullable
    public abstract String termUrl();

    public static TypeAdapter<Payment3dsBarclaryResponse> typeAdapter(Gson gson) {
        return new AutoValue_Payment3dsBarclaryResponse.GsonTypeAdapter(gson);
    }

    /**
     * Builds one from a URL alone with termUrl null; ascUrl must not be null, since it is not
     * marked nullable.
     */
    public static Payment3dsBarclaryResponse create(String ascUrl) {
        return new AutoValue_Payment3dsBarclaryResponse(ascUrl, null);
    }
}
