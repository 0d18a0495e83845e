/*
 * Gson-mapped status of a 3DS authentication, read through the generated type adapter.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class Payment3dsStatusResponse {

    /**
     * SerializedName maps the JSON key "3dsAuthStatus", which cannot be a Java name because it
     * starts with a digit.
     */
    @Nullable
    @SerializedName("3dsAuthStatus")
    public abstract String authStatus();

    public static TypeAdapter<Payment3dsStatusResponse> typeAdapter(Gson gson) {
        return new AutoValue_Payment3dsStatusResponse.GsonTypeAdapter(gson);
    }
}
