/*
 * Gson-mapped provision answer with every field optional; ProvisionResponseLocal reads it both
 * from a response and from an error's context data.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class ProvisionResponse {

    @Nullable
    public abstract String hash();

    /**
     * The JSON key "3ds" starts with a digit, so SerializedName maps it onto secureCode.
     */
    @Nullable
    @SerializedName("3ds")
    public abstract SecureCodeResponse secureCode();

    @Nullable
    public abstract String authWarningMessage();

    @Nullable
    public abstract Integer errorCode();

    @Nullable
    public abstract String action();

    public static TypeAdapter<ProvisionResponse> typeAdapter(Gson gson) {
        return new AutoValue_ProvisionResponse.GsonTypeAdapter(gson);
    }
}
